/*
 * Routes a click on any view it is attached to into AboutActivity's back-press handling, so that
 * view acts like the system back key.
 */
package com.telmerix.pashtodrama;

import android.view.View;

class AboutBackListener implements View.OnClickListener {

    private final AboutActivity activity;

    AboutBackListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
