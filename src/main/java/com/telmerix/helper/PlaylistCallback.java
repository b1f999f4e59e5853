/*
 * Exactly one of these is called per request: onPlaylistLoaded with hasMore from the reply,
 * onError(1) for a reply that cannot be read, or onVolleyError for a transport failure.
 */
package com.telmerix.helper;

import com.android.volley.VolleyError;
import com.telmerix.model.VideoItem;

import java.util.ArrayList;

/**
 * Result of one playlist page request: the page's VideoItems, a reply that could not be read, or
 * the request's error.
 */
public interface PlaylistCallback {
    public void onPlaylistLoaded(boolean hasMore, ArrayList<VideoItem> items);
    public void onError(int code);
    public void onVolleyError(VolleyError volleyError);
}
