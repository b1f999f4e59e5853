/*
 * Links Universal Image Loader's events for one row's thumbnail to that row's progress bar. The
 * bar is shown at 0 when loading starts and hidden on completion or failure.
 */
package com.telmerix.videolist;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ThumbnailLoadListener extends SimpleImageLoadingListener {
    final VideoListAdapter adapter;
    /**
     * Holder of the row the load was started for; its progress bar is the only view this listener
     * changes.
     */
    final ViewHolder holder;

    ThumbnailLoadListener(VideoListAdapter adapter, ViewHolder holder) {

        this.adapter = adapter;
        this.holder = holder;

    }

    // Loading started: show the progress bar
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Resets any value an earlier load left on a recycled row before the bar becomes visible.
        holder.progressBar.setProgress(0);
        holder.progressBar.setVisibility(View.VISIBLE);
    }

    // Loading complete: hide the progress bar
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        holder.progressBar.setVisibility(View.GONE);
    }

    // Loading failed: hide the progress bar
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        holder.progressBar.setVisibility(View.GONE);
    }
}
