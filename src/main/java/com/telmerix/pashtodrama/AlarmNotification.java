package com.telmerix.pashtodrama;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.telmerix.helper.ActivityLifecycleTracker;

// Empty activity used as target for notification clicks.
// Redirects to IndexActivity with an extra marking the launch from a notification,
// when the lifecycle tracker allows it. Always finishes.

public class AlarmNotification extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // When shouldStart returns false nothing is launched, but the activity still finishes.
        if (ActivityLifecycleTracker.shouldStart(this)) {

            Intent i = new Intent(this, IndexActivity.class);
            i.putExtra("FROM_NOTIF", true);
            startActivity(i);

        }

        finish();

    }

}
