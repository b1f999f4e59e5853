package com.telmerix.videolist;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Drives one row's progress bar from its thumbnail load events.
 */
class ThumbnailLoadListener extends com.b.a.b.f.c {
    final VideoListAdapter adapter;
    final ViewHolder holder;

    ThumbnailLoadListener(VideoListAdapter adapter, ViewHolder holder) {

        this.adapter = adapter;
        this.holder = holder;

    }

    // Loading started: show the progress bar
    @Override
    public void a(String imageUri, View view) {
        // Reset to 0 before showing so a recycled bar does not start from an earlier value.
        holder.progressBar.setProgress(0);
        holder.progressBar.setVisibility(View.VISIBLE);
    }

    // Loading complete: hide the progress bar
    @Override
    public void a(String imageUri, View view, Bitmap bitmap) {
        holder.progressBar.setVisibility(View.GONE);
    }

    // Loading failed: hide the progress bar
    @Override
    public void a(String imageUri, View view, com.b.a.b.a.b failReason) {
        holder.progressBar.setVisibility(View.GONE);
    }
}
