/*
 * Keeps a count of created but not yet destroyed activities in the shared static
 * Global.sessionCount once registered as the application's lifecycle callbacks, and shouldStart
 * reads that count. Only create and destroy change the count; the other callbacks do nothing.
 */
package com.telmerix.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.telmerix.pashtodrama.Global;

/**
 * Counts the app's live screens in Global.sessionCount: one more on each create, one less on each
 * destroy.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * True when no screen but the asking one is alive.
     */
    public static boolean shouldStart(Activity activity) {
        // The asking activity has already been counted on create, so a count of 1 means it is
        // alone.
        return Global.sessionCount <= 1;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Global.sessionCount++;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Global.sessionCount--;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
