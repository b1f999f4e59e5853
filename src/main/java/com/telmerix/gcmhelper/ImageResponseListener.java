/*
 * Adapts a successful Volley image response to ImageCallback. onResponse hands the decoded bitmap
 * through handleBitmap to onImageLoaded, unchanged.
 */
package com.telmerix.gcmhelper;

import android.graphics.Bitmap;

import com.android.volley.Response;

class ImageResponseListener implements Response.Listener<Bitmap> {
    final ApiClient     client;
    final ImageCallback callback;

    ImageResponseListener(ApiClient client, ImageCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResponse(Bitmap response) {
        handleBitmap(response);
    }

    public void handleBitmap(Bitmap bitmap) {
        callback.onImageLoaded(bitmap);
    }
}
