package com.telmerix.gcmhelper;

import android.graphics.Bitmap;

import com.a.a.y;

/**
 * Passes the decoded banner bitmap on to the image callback.
 */
class ImageResponseListener implements y {
    final ApiClient     client;
    final ImageCallback callback;

    ImageResponseListener(ApiClient client, ImageCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void a(Object response) {
        handleBitmap((Bitmap) response);
    }

    public void handleBitmap(Bitmap bitmap) {
        callback.onImageLoaded(bitmap);
    }
}
