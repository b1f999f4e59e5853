/*
 * Application class that sets up process-wide services once at start. It configures the Universal
 * Image Loader singleton and registers an activity lifecycle tracker. It also lazily creates
 * analytics trackers and caches one per TrackerType for every screen that casts getApplication()
 * to this class.
 */
package com.telmerix.pashtodrama;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.telmerix.helper.ActivityLifecycleTracker;

import java.util.HashMap;

public class Global extends Application {

    public static int sessionCount = 0;
    HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();

    /**
     * Must run before any ImageLoader.getInstance() display call; onCreate calls it with the
     * application context.
     */
    public static void initImageLoader(Context context) {

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);

        config.threadPriority(ImageLoaderConfiguration.Builder.DEFAULT_THREAD_PRIORITY);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // Disk cache limit in bytes: 26214400 = 25 × 1024 × 1024, so 25 MiB.
        config.diskCacheSize(26214400);
        // LIFO means the most recently queued image request is served first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        ImageLoader.getInstance().init(config.build());

    }

    /**
     * Synchronized so that concurrent first calls for the same type still put only one tracker in
     * the map; later calls return the cached entry.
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

        return trackers.get(trackerId);

    }

    @Override
    public void onCreate() {

        super.onCreate();

        initImageLoader(getApplicationContext());

        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());

    }

}
