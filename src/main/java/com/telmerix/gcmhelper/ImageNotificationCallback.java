/*
 * Carries a push message's name, title and link across the asynchronous banner download. It then
 * has GcmPushListener post the notification either way: with the bitmap on success, or with null
 * and so no picture on error. A failed banner therefore never stops the notification.
 */
package com.telmerix.gcmhelper;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;

class ImageNotificationCallback implements ImageCallback {
    final GcmPushListener listener;
    final String          appName;
    final String          title;
    final String          link;

    ImageNotificationCallback(GcmPushListener listener, String appName,
            String title, String link) {
        this.listener = listener;
        this.appName = appName;
        this.title = title;
        this.link = link;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        listener.showNotification(appName, title, link, bitmap);
    }

    @Override
    public void onImageError(VolleyError error) {
        listener.showNotification(appName, title, link, null);
    }
}
