/*
 * Receives the outcome of an image download: either a decoded bitmap or the Volley error.
 */
package com.telmerix.gcmhelper;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;

public interface ImageCallback {
    public void onImageLoaded(Bitmap bitmap);
    public void onImageError(VolleyError error);
}
