package com.telmerix.pashtodrama;

import android.app.Application;
import android.content.Context;

import com.b.a.a.a.b.c;
import com.b.a.b.a.h;
import com.b.a.b.g_2;
import com.b.a.b.j;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.telmerix.helper.ActivityLifecycleTracker;

import java.util.HashMap;

public class Global extends Application {

    public static int sessionCount = 0;
    /**
     * Keyed by TrackerType. Each tracker is created on first request and reused after that.
     */
    HashMap trackers = new HashMap();

    public static void initImageLoader(Context context) {

        j config = new j(context);

        config.a(3);
        config.a();
        config.a(new c());
        config.b(26214400);
        config.a(h.LIFO);
        g_2.a().a(config.b());

    }

    /**
     * Synchronized so concurrent callers never create two trackers for one type. Only APP_TRACKER
     * gets a tracker; any other type stores null and keeps returning null.
     */
    synchronized Tracker getTracker(TrackerType trackerId) {

        if (!trackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t = null;

            if (trackerId == TrackerType.APP_TRACKER) {
                t = analytics.newTracker("UA-XXXXXXXX-X");
            }

            trackers.put(trackerId, t);

        }

        return (Tracker) trackers.get(trackerId);

    }

    @Override
    public void onCreate() {

        super.onCreate();

        initImageLoader(getApplicationContext());

        // Registered when the process starts, so it sees every activity from the first one on.
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());

    }

}
