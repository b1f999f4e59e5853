/*
 * Caches a list row's title, thumbnail and progress bar views so recycled rows skip findViewById.
 */
package com.telmerix.videolist;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class ViewHolder {
    TextView    title;
    ImageView   thumbnail;
    ProgressBar progressBar;
}
