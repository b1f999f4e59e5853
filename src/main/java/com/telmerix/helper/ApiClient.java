/*
 * A lazily built process-wide singleton: getInstance makes it on the first call and
 * getRequestQueue makes the Volley queue on first use, so every request maker shares one queue.
 */
package com.telmerix.helper;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.telmerix.pashtodrama.R;

/**
 * The app's one Volley request queue, and the push server's address.
 */
public class ApiClient {
    private static ApiClient instance;
    private final Context    context;
    private RequestQueue     requestQueue;

    private ApiClient(Context context) {
        // Holding the application context rather than the caller's keeps a finished activity from
        // being pinned by the static instance.
        this.context = context.getApplicationContext();
    }

    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    /**
     * The push server's address for a token, from the push_server_url setting.
     */
    public String getUrl(String token) {
        // The token is appended with no separator, so push_server_url must end where the token
        // begins.
        return context.getString(R.string.push_server_url) + token;
    }

    /**
     * Takes the requests tagged with this object off the queue: those not yet answered are
     * cancelled, so their replies never reach a screen that is being left.
     */
    public void cancelPendingRequests(Object tag) {
        getRequestQueue().cancelAll(tag);
    }
}
