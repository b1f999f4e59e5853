/*
 * Stand-in for Google Play services' AdView, used because the real SDK is not
 * available here. An empty FrameLayout: no ad ever fills, so loadAd() reports
 * ERROR_CODE_NO_FILL to the listener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public void pause() {
        // Nothing is running.
    }

    public void resume() {
        // Nothing is running.
    }
}
