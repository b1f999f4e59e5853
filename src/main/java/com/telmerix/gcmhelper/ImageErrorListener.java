/*
 * Adapts a failed Volley image request to ImageCallback. It prints the stack trace, then passes
 * the error to onImageError; the client field is kept but never read.
 */
package com.telmerix.gcmhelper;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ImageErrorListener implements Response.ErrorListener {
    final ApiClient     client;
    final ImageCallback callback;

    ImageErrorListener(ApiClient client, ImageCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        callback.onImageError(error);
    }
}
