/*
 * Stand-in for Google Play services' analytics Tracker, used because the real SDK
 * is not available here. Instead of sending hits it writes each one to the log
 * (tag "Tracker") as "<trackingId> <screenName> <hit map>".
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** Sets the screen name that later hits carry. */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("Tracker", trackingId + " " + screenName + " " + hit);
    }
}
