package com.telmerix.gcmhelper;

import com.a.a.ad;
import com.a.a.x;

/**
 * Passes request errors straight to the token callback's onError.
 */
class TokenErrorListener implements x {
    final ApiClient     client;
    final TokenCallback callback;

    TokenErrorListener(ApiClient client, TokenCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void a(ad error) {
        callback.onError(error);
    }
}
