/*
 * Invisible activity for push notification clicks. It reads the APPNAME and LINK extras, records a
 * Clicked event under APPNAME in analytics, then opens the store page for the LINK package. The
 * store app URL is tried first; if no activity handles it, the Play web page opens in a browser
 * instead.
 */
package com.telmerix.pashtodrama;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class PushNotification extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent i = getIntent();
        String appName = i.getStringExtra("APPNAME");
        String linkCode = i.getStringExtra("LINK");
        // LINK is used as a package id and appended to both URL forms.
        String marketUrl = "market://details?id=" + linkCode;
        String browserUrl = "http://play.google.com/store/apps/details?id=" + linkCode;

        Global analyticsApp = (Global) getApplication();
        Tracker analyticsTracker = analyticsApp.getTracker(TrackerType.APP_TRACKER);
        analyticsTracker.send(new HitBuilders.EventBuilder()
                .setCategory(appName)
                .setAction("Clicked")
                .setLabel("Pashto Drama Push Notification")
                .build());

        try {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(marketUrl));
            startActivity(intent);

        } catch (ActivityNotFoundException storeException) {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(browserUrl));
            startActivity(intent);

        }

    }

    /**
     * Finishing on pause means this activity leaves the back stack as soon as the store or browser
     * covers it.
     */
    @Override
    protected void onPause() {

        super.onPause();
        finish();

    }

}
