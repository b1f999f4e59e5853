/*
 * JsonObjectRequest subclass used for the token-update POST. It keeps a reference to the ApiClient
 * that sent it. Responses parse as in its parent, because parseNetworkResponse only delegates to
 * super.
 */
package com.telmerix.gcmhelper;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

class TopicJsonRequest extends JsonObjectRequest {
    final ApiClient client;

    TopicJsonRequest(ApiClient client, int method, String url, JSONObject jsonRequest,
            Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.client = client;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {

        return super.parseNetworkResponse(response);
    }
}
