/*
 * Receives each playlist page result requested by VideoListActivity.loadPage and writes the
 * outcome straight into that activity's fields. Errors stop loading, hide both spinners and show
 * an alert. A successful page is appended to the shared videoItems list, deduplicated by title,
 * and passed to the adapter. The callback may chain further loadPage calls: to fill the list to
 * ten items, or to step past pages that came back empty or short, up to three retries once the
 * list has items.
 */
package com.telmerix.pashtodrama;

import android.view.View;

import com.android.volley.VolleyError;
import com.telmerix.helper.DialogHelper;
import com.telmerix.helper.PlaylistCallback;
import com.telmerix.model.VideoItem;
import com.telmerix.videolist.VideoListAdapter;

import java.util.ArrayList;

class VideoListLoadCallback implements PlaylistCallback {

    private final VideoListActivity activity;

    VideoListLoadCallback(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code) {
        // currentPage and lastLoadedPage are left as they were, so the next scroll-triggered load
        // restarts from the last successful page and retries the failed one.
        activity.isLoading = false;
        activity.progressBar.setVisibility(View.GONE);
        activity.progressLayout.setVisibility(View.GONE);
        new DialogHelper(activity, null, false).showErrorAlert(code);
    }

    @Override
    public void onVolleyError(VolleyError volleyError) {
        activity.isLoading = false;
        activity.progressBar.setVisibility(View.GONE);
        activity.progressLayout.setVisibility(View.GONE);
        // Network errors show the same alert code, 1, that an empty first page uses below.
        new DialogHelper(activity, null, false).showErrorAlert(1);
    }

    @Override
    public void onPlaylistLoaded(boolean hasMore, ArrayList<VideoItem> items) {

        // hasMore is saved first, because both the chained follow-up at the end and scroll paging
        // check it.
        activity.hasMorePages = hasMore;
        activity.isLoading = false;

        boolean needMore = false;
        // Recorded before currentPage is advanced for any follow-up, so loadMoreOnScroll can fall
        // back to this page.
        activity.lastLoadedPage = activity.currentPage;

        if (items.size() > 0) {

            activity.videoItems.addAll(items);

            // Keep fetching until the list holds at least ten videos
            if (activity.videoItems.size() < 10 && hasMore) {
                // Returns before duplicate removal and before hiding the spinners; both happen
                // once ten items are reached or no more pages are reported.
                activity.isPaging = true;
                // Example: page 1 brings 6 items, so page 2 is requested. If page 2 brings 5 more,
                // 11 items end the chain and the list is shown.
                activity.currentPage++;
                activity.loadPage();
                return;
            } else {
                // After page 1, a page with fewer than 4 items schedules one more page, up to
                // three times in a row. The items just received are still shown. For example, page
                // 5 with 2 items and 0 retries sets retries to 1 and currentPage to 6, and page 6
                // is loaded at the end.
                if (items.size() < 4 && activity.currentPage != 1) {

                    if (activity.emptyPageRetries < 3) {
                        activity.isPaging = true;
                        activity.emptyPageRetries++;
                        needMore = true;
                        activity.currentPage++;
                    }

                }
            }

            // The same videoItems instance is cleared and refilled rather than replaced, because
            // the adapter holds that instance and must see the change on notifyDataSetChanged.
            ArrayList<VideoItem> uniqueList = AppUtils.removeDuplicates(activity.videoItems);
            activity.videoItems.clear();
            activity.videoItems.addAll(uniqueList);
            uniqueList.clear();

            // The retry counter resets only when no follow-up was scheduled, so consecutive short
            // pages keep adding up.
            if (!needMore) {
                activity.emptyPageRetries = 0;
            }
            activity.listLoaded = true;
            activity.isPaging = false;

            // The first list shown creates the adapter and attaches the click and scroll
            // listeners. Scroll paging can begin only after this point.
            if (activity.videoAdapter == null) {
                activity.videoAdapter = new VideoListAdapter(activity, activity.imageOptions, activity.videoItems);
                activity.listView.invalidate();
                activity.listView.setAdapter(activity.videoAdapter);
                activity.listView.setOnItemClickListener(activity);
                activity.listView.setOnScrollListener(activity);
            } else {
                activity.listView.invalidate();
                activity.videoAdapter.notifyDataSetChanged();
            }

        } else {

            // An empty first page is treated as a failure: an alert is shown and no further page
            // is requested.
            if (activity.currentPage == 1) {
                new DialogHelper(activity, null, false).showErrorAlert(1);
            } else {
                // An empty later page skips ahead to the next page, up to three consecutive times.
                if (activity.emptyPageRetries < 3) {
                    activity.emptyPageRetries++;
                    activity.isPaging = true;
                    activity.currentPage++;
                    needMore = true;
                } else {

                    // After three misses, a list that already has items stops advancing, resets
                    // the counter and redisplays what it has.
                    if (activity.videoItems.size() > 0) {

                        activity.emptyPageRetries = 0;
                        activity.listLoaded = true;
                        activity.isPaging = false;

                        if (activity.videoAdapter == null) {
                            activity.videoAdapter = new VideoListAdapter(activity, activity.imageOptions, activity.videoItems);
                            activity.listView.invalidate();
                            activity.listView.setAdapter(activity.videoAdapter);
                            activity.listView.setOnItemClickListener(activity);
                            activity.listView.setOnScrollListener(activity);
                        } else {
                            activity.listView.invalidate();
                            activity.videoAdapter.notifyDataSetChanged();
                        }

                    } else {
                        // With nothing to show yet, it keeps advancing past the cap. This stops
                        // when a page brings items or reports that no more pages exist.
                        activity.emptyPageRetries++;
                        activity.isPaging = true;
                        activity.currentPage++;
                        needMore = true;
                    }
                }
            }
        }

        // Every path reaches here except the fill-to-ten early return. loadPage shows the overlay
        // again if it chains another request.
        activity.progressBar.setVisibility(View.GONE);
        activity.progressLayout.setVisibility(View.GONE);

        // When no more pages are reported, a planned follow-up is dropped and currentPage stays
        // one ahead of lastLoadedPage.
        if (needMore && activity.hasMorePages) {
            activity.loadPage();
        }
    }

}
