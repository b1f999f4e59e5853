/*
 * Routes a click on any view it is attached to into VideoActivity's back-press handling.
 */
package com.telmerix.pashtodrama;

import android.view.View;

class VideoBackListener implements View.OnClickListener {

    private final VideoActivity activity;

    VideoBackListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
