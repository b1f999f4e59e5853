/*
 * Routes a click on the list screen's toolbar navigation icon into VideoListActivity's back-press
 * handling.
 */
package com.telmerix.pashtodrama;

import android.view.View;

class VideoListBackListener implements View.OnClickListener {

    private final VideoListActivity activity;

    VideoListBackListener(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
