/*
 * Supplies list rows for a list of VideoItem, each with a title and an asynchronously loaded
 * thumbnail. Row views are recycled: a new one is inflated only when none is supplied, and its
 * child views are cached in a ViewHolder set as the tag. Every bind starts a thumbnail load with a
 * ThumbnailLoadListener that drives that row's progress bar.
 */
package com.telmerix.videolist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmerix.model.VideoItem;
import com.telmerix.pashtodrama.R;

import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter {
    private Context             context;
    private LayoutInflater      inflater;
    private DisplayImageOptions imageOptions;
    /**
     * The caller's list is stored as given, so later changes to it show in the rows; getCount and
     * getView both read it.
     */
    ArrayList<VideoItem> videos;

    public VideoListAdapter(Context context, DisplayImageOptions imageOptions,
                            ArrayList<VideoItem> videos) {
        this.context = context;
        this.imageOptions = imageOptions;
        this.videos = videos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null; callers must read items from the videos list instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reading the item before checking convertView means a position outside the list throws at
        // once.
        String title = videos.get(position).title;
        String thumbnailUrl = videos.get(position).thumbnailUrl;
        ViewHolder holder;

        if (convertView == null) {
            // Passing parent with false uses the parent's layout parameters without attaching the
            // row, because the list view adds it itself.
            convertView = inflater.inflate(R.layout.video_list_row, parent,
                    false);
            holder = new ViewHolder();

            assert convertView != null;

            holder.thumbnail = (ImageView) convertView
                    .findViewById(R.id.img_thumb);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.progressBar = (ProgressBar) convertView
                    .findViewById(R.id.progressBar);

            convertView.setTag(holder);

        } else {
            // A recycled row carries the holder set when it was first inflated, so findViewById is
            // skipped.
            holder = (ViewHolder) convertView.getTag();
        }


        holder.title.setText(title);
        // A new listener is created on every bind, bound to this holder. The ImageView is passed
        // so the loader can tie the newest URL to the recycled view.
        ImageLoader.getInstance().displayImage(thumbnailUrl, holder.thumbnail, imageOptions, new ThumbnailLoadListener(this,holder));
        return convertView;
    }
}
