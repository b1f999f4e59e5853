/*
 * Passes a Volley transport error from the token-registration POST straight to
 * TokenCallback.onError, without logging it.
 */
package com.telmerix.gcmhelper;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TokenErrorListener implements Response.ErrorListener {
    final ApiClient     client;
    final TokenCallback callback;

    TokenErrorListener(ApiClient client, TokenCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError(error);
    }
}
