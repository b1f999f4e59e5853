/*
 * Stand-in for Dailymotion's old DMWebVideoView, used because that library is not
 * available here. A plain WebView that loads the Dailymotion embed player page
 * for the chosen video.
 */
package com.dailymotion.websdk;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class DMWebVideoView extends WebView {

    private String videoId;
    private boolean autoPlay = true;

    public DMWebVideoView(Context context) {
        this(context, null);
    }

    public DMWebVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
        loadUrl("http://www.dailymotion.com/embed/video/" + videoId
                + "?autoplay=" + (autoPlay ? 1 : 0));
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (videoId != null) {
            // Load the page again so the setting takes effect.
            setVideoId(videoId);
        }
    }

    /** Handles back for the screen that holds this view by leaving it. */
    public void handleBackPress(Activity activity) {
        activity.finish();
    }
}
