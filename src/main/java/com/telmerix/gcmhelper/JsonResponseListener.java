/*
 * Turns the server's JSON reply to a token-update POST into a TokenCallback outcome. It reports
 * success only when the integer field success equals 1.
 */
package com.telmerix.gcmhelper;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class JsonResponseListener implements Response.Listener<JSONObject> {
    final ApiClient     client;
    final TokenCallback callback;

    JsonResponseListener(ApiClient client, TokenCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(JSONObject response) {
        try {
            // getInt throws when the field is missing or not numeric. That case, like any value
            // other than 1 (0 or 2, for example), calls onFailure, and the status passed is always
            // 1.
            int status = response.getInt("success");
            if (status == 1) {
                callback.onSuccess();
            } else {
                callback.onFailure(1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure(1);
        }
    }
}
