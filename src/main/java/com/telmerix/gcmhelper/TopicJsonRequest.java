package com.telmerix.gcmhelper;

import com.a.a.a.p;
import com.a.a.w;
import com.a.a.x;
import com.a.a.y;

import org.json.JSONObject;

/**
 * Update request whose response parsing is the parent's, unchanged.
 */
class TopicJsonRequest extends p {
    final ApiClient client;

    TopicJsonRequest(ApiClient client, int method, String url, JSONObject jsonRequest,
            y listener, x errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.client = client;
    }

    @Override
    protected w a(com.a.a.m response) {

        return super.a(response);
    }
}
