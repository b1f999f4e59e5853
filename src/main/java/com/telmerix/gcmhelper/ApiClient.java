/*
 * Sends Volley requests on the queue from the inherited networkManager: a POST that registers a
 * token, a POST that replaces an old token with a new one, and an image download. Each method
 * attaches listeners that turn Volley results into TokenCallback or ImageCallback calls, so
 * callers only see those interfaces. All three requests share the inherited tag and the same retry
 * policy.
 */
package com.telmerix.gcmhelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telmerix.helper.BaseApiHelper;

public class ApiClient extends BaseApiHelper {

    public ApiClient(Object object, Context context) {
        super(object, context);
    }

    /**
     * Sends a POST with no body to the URL networkManager builds from the token. A reply whose
     * success field is 1 reaches onSuccess, any other reply reaches onFailure, and a transport
     * error reaches onError.
     */
    public void postRequest(String token, final TokenCallback callback) {
        RequestQueue queue = networkManager.getRequestQueue();

        JsonObjectRequest jsObjRequest = new TokenJsonRequest(this, Request.Method.POST,
                networkManager.getUrl(token), null,
                new SuccessResponseListener(this, callback),
                new TokenErrorListener(this, callback));

        jsObjRequest.setTag(tag);
        jsObjRequest.setShouldCache(false);
        // Volley waits 5000 ms and retries up to 3 times, so there are at most 4 attempts. With
        // the default multiplier of 1, each retry doubles the timeout: 5000, 10000, 20000, then
        // 40000 ms.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsObjRequest);
    }

    public void loadImage(String link, final ImageCallback callback) {
        RequestQueue queue = networkManager.getRequestQueue();
        // A max width and height of 0 decode the image at full size. ImageResponseListener and
        // ImageErrorListener relay the result to the callback.
        ImageRequest imageRequest = new ImageRequest(link,
                new ImageResponseListener(this, callback), 0, 0,
                ImageView.ScaleType.FIT_XY, Bitmap.Config.ARGB_8888,
                new ImageErrorListener(this, callback));

        imageRequest.setTag(tag);
        // Only the image request may be answered from Volley's cache; the token POSTs always go to
        // the network.
        imageRequest.setShouldCache(true);
        imageRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(imageRequest);
    }

    public void postRequestWithPath(String oldToken, String newToken, final TokenCallback callback) {
        RequestQueue queue = networkManager.getRequestQueue();

        // The new token is appended as an extra path segment. For example, if getUrl("a") yields
        // U, the request goes to U/b for the new token b.
        String link = networkManager.getUrl(oldToken) + "/"
                + newToken;

        JsonObjectRequest jsObjRequest = new TopicJsonRequest(this, Request.Method.POST,
                link, null,
                new JsonResponseListener(this, callback),
                new TopicErrorListener(this, callback));

        jsObjRequest.setTag(tag);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsObjRequest);
    }
}
