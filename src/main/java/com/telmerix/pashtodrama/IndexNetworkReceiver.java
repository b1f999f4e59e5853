/*
 * Hides IndexActivity's progress overlay whenever a broadcast arrives, whatever the intent
 * carries. It reads no extras and keeps no state beyond the activity it was built with.
 */
package com.telmerix.pashtodrama;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class IndexNetworkReceiver extends BroadcastReceiver {

    private final IndexActivity activity;

    IndexNetworkReceiver(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.progressLayout.setVisibility(View.GONE);
    }

}
