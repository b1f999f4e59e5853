/*
 * Outcome contract for token requests: success, a failure reported by the server with a status, or
 * a transport error.
 */
package com.telmerix.gcmhelper;

import com.android.volley.VolleyError;

public interface TokenCallback {
    public void onSuccess();
    public void onFailure(int status);
    public void onError(VolleyError error);
}
