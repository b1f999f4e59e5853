/*
 * Builds a paged GET to the video API and hands the outcome to a PlaylistCallback. The requester
 * is its own success and error listener, so each reply comes back to onResponse or onErrorResponse
 * on the main thread.
 */
package com.telmerix.helper;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telmerix.model.VideoItem;
import com.telmerix.pashtodrama.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Asks the video API (the video_api_url setting) for one page of the playlist's videos.
 */
public class PlaylistRequester extends BaseApiHelper implements Response.Listener<JSONObject>,
        Response.ErrorListener {
    static final int         PAGE_SIZE = 10;
    private PlaylistCallback callback;

    public PlaylistRequester(Object object, Context context) {
        super(object, context);
    }

    public void requestPlaylist(int page, PlaylistCallback callback) {
        // Only the latest callback is kept, so overlapping requests on one requester all report to
        // the last one given.
        this.callback = callback;
        // For page 3 the query ends ?fields=id,title,thumbnail_480_url&page=3&limit=10.
        String url = context.getString(R.string.video_api_url)
                + "?fields=id,title,thumbnail_480_url&page=" + page + "&limit=" + PAGE_SIZE;

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, this, this);
        // The tag lets cancelPendingRequests drop this request when its owner leaves.
        request.setTag(tag);
        request.setShouldCache(false);
        networkManager.getRequestQueue().add(request);
    }

    /**
     * A reply without "list" or "has_more" is answered with onError(1).
     */
    @Override
    public void onResponse(JSONObject response) {
        ArrayList<VideoItem> items = new ArrayList<VideoItem>();
        boolean hasMore;
        try {
            JSONArray list = response.getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                items.add(new VideoItem(list.getJSONObject(i)));
            }
            // Read after the list, so a reply whose list parses but that lacks has_more still
            // delivers only the error.
            hasMore = response.getBoolean("has_more");
        } catch (JSONException e) {
            callback.onError(1);
            return;
        }
        callback.onPlaylistLoaded(hasMore, items);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onVolleyError(error);
    }
}
