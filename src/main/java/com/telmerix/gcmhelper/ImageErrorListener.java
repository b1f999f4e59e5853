package com.telmerix.gcmhelper;

import com.a.a.ad;
import com.a.a.x;

/**
 * Logs the image error, then tells the callback so it can post without the image.
 */
class ImageErrorListener implements x {
    final ApiClient     client;
    final ImageCallback callback;

    ImageErrorListener(ApiClient client, ImageCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void a(ad error) {
        error.printStackTrace();
        callback.onImageError(error);
    }
}
