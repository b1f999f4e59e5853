package com.telmerix.pashtodrama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.telmerix.helper.FavoriteDao;
import com.telmerix.model.VideoItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 3, 4 and 5: playing a video, favoriting it, and the favorites list.
 */
public class VideoTest extends AppTestBase {
    private static final String PLAYER = "http://www.dailymotion.com/embed/video/";

    @Test
    public void tappingRowPlaysThatVideoAndBackLeavesThroughPlayer() throws Exception {
        VideoListActivity list = openVideoList();
        VideoItem item = list.videoItems.get(2);
        list.listView.performItemClick(list.videoAdapter.getView(2, null, list.listView), 2, 2);

        Intent intent = nextActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(item.videoId, intent.getStringExtra("VID"));
        assertEquals(item.title, intent.getStringExtra("VTITLE"));
        assertEquals(item.thumbnailUrl, intent.getStringExtra("VTHUMB"));
        VideoActivity video = start(VideoActivity.class, intent);
        assertEquals(PLAYER + item.videoId + "?autoplay=0", shadowOf(video.videoView).getLastLoadedUrl());

        clickNavigation(video);
        assertTrue(video.isFinishing());
    }

    @Test
    public void offlinePlayerShowsErrorPanelAndRefreshLoadsVideo() {
        setOnline(false);
        VideoActivity video = start(VideoActivity.class, videoIntent("x7abc05"));
        assertEquals(View.VISIBLE, video.networkLayout.getVisibility());
        assertNull(shadowOf(video.videoView).getLastLoadedUrl());
        assertNull(toolbarMenu(video).findItem(R.id.action_favorite));

        setOnline(true);
        shadowOf(video).clickMenuItem(R.id.action_refresh);
        assertEquals(View.GONE, video.networkLayout.getVisibility());
        assertEquals(PLAYER + "x7abc05?autoplay=0", shadowOf(video.videoView).getLastLoadedUrl());
        assertNotNull(toolbarMenu(video).findItem(R.id.action_favorite));
    }

    @Test
    public void favoriteActionAddsThenRemovesAndIconShowsStoredState() {
        VideoActivity video = start(VideoActivity.class, videoIntent("x7abc05"));
        assertEquals(R.drawable.ic_favorite_r, favoriteIcon(video));
        shadowOf(video).clickMenuItem(R.id.action_favorite);
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_h, favoriteIcon(video));

        VideoActivity reopened = start(VideoActivity.class, videoIntent("x7abc05"));
        assertEquals(R.drawable.ic_favorite_h, favoriteIcon(reopened));
        assertEquals(R.drawable.ic_favorite_r, favoriteIcon(start(VideoActivity.class, videoIntent("x7abc06"))));
        shadowOf(reopened).clickMenuItem(R.id.action_favorite);
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_r, favoriteIcon(reopened));
        assertEquals(0, favoriteCount());
    }

    @Test
    public void favoritesMenuListsSavedVideosOrSaysNoneAdded() throws Exception {
        IndexActivity home = start(IndexActivity.class, null);
        shadowOf(home).clickMenuItem(R.id.action_favorite);
        assertEquals("No favorites added", ShadowToast.getTextOfLatestToast());
        assertNull(nextActivity());

        start(VideoActivity.class, videoIntent("x7abc03")).toggleFavorite();
        start(VideoActivity.class, videoIntent("x7abc08")).toggleFavorite();
        shadowOf(home).clickMenuItem(R.id.action_favorite);
        Intent intent = nextActivity();
        assertEquals("FAVRT", intent.getStringExtra("SCREEN"));
        ActivityController<VideoListActivity> controller =
                Robolectric.buildActivity(VideoListActivity.class, intent).setup();
        VideoListActivity list = controller.get();
        assertEquals(2, list.listView.getCount());
        assertEquals("Title x7abc08", list.videoItems.get(1).title);

        list.listView.performItemClick(null, 1, 1);
        assertEquals("x7abc08", nextActivity().getStringExtra("VID"));

        controller.pause();
        start(VideoActivity.class, videoIntent("x7abc03")).toggleFavorite();
        start(VideoActivity.class, videoIntent("x7abc08")).toggleFavorite();
        controller.resume();
        assertTrue(list.isFinishing());
        assertEquals("No favorites added", ShadowToast.getTextOfLatestToast());
    }

    private Intent videoIntent(String id) {
        return new Intent(app, VideoActivity.class).putExtra("VID", id)
                .putExtra("VTITLE", "Title " + id).putExtra("VTHUMB", "http://localhost:8765/images/" + id + ".png");
    }

    private int favoriteIcon(Activity video) {
        return shadowOf(toolbarMenu(video).findItem(R.id.action_favorite).getIcon()).getCreatedFromResId();
    }

    private int favoriteCount() {
        FavoriteDao dao = new FavoriteDao(app);
        dao.open();
        int count = dao.queryAll().getCount();
        dao.close();
        return count;
    }
}
