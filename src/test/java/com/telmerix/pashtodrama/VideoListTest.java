package com.telmerix.pashtodrama;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmerix.model.VideoItem;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;

/**
 * Job 2: the video list, paged from the video API replacement.
 */
public class VideoListTest extends AppTestBase {

    @Test
    public void videosButtonListsTenVideosWithTitlesAndThumbnails() throws Exception {
        VideoListActivity list = openVideoList();

        assertEquals(10, list.listView.getCount());
        VideoItem first = list.videoItems.get(0);
        View row = list.videoAdapter.getView(0, null, list.listView);
        assertEquals(first.title, ((TextView) row.findViewById(R.id.tv_title)).getText());
        ImageView thumb = (ImageView) row.findViewById(R.id.img_thumb);
        waitFor(() -> row.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(120, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void scrollingToLastRowLoadsNextPageWithoutRepeatedTitles() throws Exception {
        VideoListActivity list = openVideoList();
        list.onScrollStateChanged(list.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, list.currentPage);

        list.listView.setSelection(9);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.onScrollStateChanged(list.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> list.videoItems.size() > 10);

        assertEquals(2, list.currentPage);
        assertEquals(17, list.videoItems.size());
        HashSet titles = new HashSet();
        for (VideoItem item : list.videoItems) {
            assertTrue(titles.add(item.title));
        }
    }

    @Test
    public void playlistOfFewerThanTenVideosIsShownWhole() throws Exception {
        File few = File.createTempFile("videos", ".tsv");
        Files.writeString(few.toPath(), "x1\tFirst\nx2\tSecond\nx3\tThird\n");
        restartServer(few.getPath());
        VideoListActivity list = start(VideoListActivity.class, null);
        waitFor(() -> list.listLoaded);
        restartServer(VIDEOS);

        assertEquals(3, list.listView.getCount());
        assertEquals(1, list.currentPage);
    }

    @Test
    public void offlineShowsErrorPanelAndRefreshLoadsOnceOnline() throws Exception {
        setOnline(false);
        VideoListActivity list = start(VideoListActivity.class, new Intent(app, VideoListActivity.class));
        assertEquals(View.VISIBLE, list.networkLayout.getVisibility());
        assertEquals(app.getString(R.string.no_network), list.errorText.getText().toString());
        assertNotNull(toolbarMenu(list).findItem(R.id.action_refresh));

        shadowOf(list).clickMenuItem(R.id.action_refresh);
        assertEquals(View.VISIBLE, list.networkLayout.getVisibility());

        setOnline(true);
        shadowOf(list).clickMenuItem(R.id.action_refresh);
        waitFor(() -> list.listLoaded);
        assertEquals(View.GONE, list.networkLayout.getVisibility());
        assertNull(toolbarMenu(list).findItem(R.id.action_refresh));
        assertEquals(10, list.videoItems.size());
    }

    @Test
    public void failedOrEmptyFirstPageShowsErrorDialog() throws Exception {
        server.stop();
        VideoListActivity failed = start(VideoListActivity.class, null);
        waitFor(() -> dialog() != null);
        assertEquals(app.getString(R.string.went_wrong), dialogText(android.R.id.message));
        assertFalse(failed.listLoaded);

        File empty = File.createTempFile("videos", ".tsv");
        Files.writeString(empty.toPath(), "# no videos\n");
        server = stubserver.ApiServer.start(8765, empty.getPath());
        dialog().dismiss();
        VideoListActivity list = start(VideoListActivity.class, null);
        waitFor(() -> dialog() != null);
        assertEquals(app.getString(R.string.went_wrong), dialogText(android.R.id.message));
        assertTrue(list.videoItems.isEmpty());
        restartServer(VIDEOS);
    }
}
