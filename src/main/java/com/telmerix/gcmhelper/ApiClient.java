package com.telmerix.gcmhelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.a.a.a.o;
import com.a.a.a.p;
import com.a.a.s;
import com.telmerix.helper.BaseApiHelper;

/**
 * Builds the push-token and banner requests and puts them on the shared request queue.
 */
public class ApiClient extends BaseApiHelper {

    public ApiClient(Object object, Context context) {
        super(object, context);
    }

    public void postRequest(String token, final TokenCallback callback) {
        s queue = networkManager.getRequestQueue();

        p jsObjRequest = new TokenJsonRequest(this, 1,
                networkManager.getUrl(token), null,
                new SuccessResponseListener(this, callback),
                new TokenErrorListener(this, callback));

        jsObjRequest.a(data);
        jsObjRequest.a(false);
        // These request settings are the same in all three methods; change them together.
        jsObjRequest.a(new com.a.a.f(5000, 3,
                1.0f));
        queue.a(jsObjRequest);
    }

    public void loadImage(String link, final ImageCallback callback) {
        s queue = networkManager.getRequestQueue();
        o imageRequest = new o(link,
                new ImageResponseListener(this, callback), 0, 0,
                ImageView.ScaleType.FIT_XY, Bitmap.Config.ARGB_8888,
                new ImageErrorListener(this, callback));

        imageRequest.a(data);
        imageRequest.a(true);
        imageRequest.a(new com.a.a.f(5000, 3,
                1.0f));
        queue.a(imageRequest);
    }

    public void postRequestWithPath(String oldToken, String newToken, final TokenCallback callback) {
        s queue = networkManager.getRequestQueue();

        // Example: oldToken "abc" and newToken "xyz" give getUrl("abc") + "/xyz".
        String link = networkManager.getUrl(oldToken) + "/"
                + newToken;

        p jsObjRequest = new TopicJsonRequest(this, 1,
                link, null,
                new JsonResponseListener(this, callback),
                new TopicErrorListener(this, callback));

        jsObjRequest.a(data);
        jsObjRequest.a(false);
        jsObjRequest.a(new com.a.a.f(5000, 3,
                1.0f));
        queue.a(jsObjRequest);
    }
}
