/*
 * Passes a Volley transport error from the token-update POST straight to TokenCallback.onError,
 * without logging it.
 */
package com.telmerix.gcmhelper;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TopicErrorListener implements Response.ErrorListener {
    final ApiClient     client;
    final TokenCallback callback;

    TopicErrorListener(ApiClient client, TokenCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError(error);
    }
}
