/*
 * Set on the banner by AdManager's constructor; until a load succeeds, the banner keeps its
 * earlier visibility.
 */
package com.telmerix.helper;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Shows the banner once an ad has loaded into it.
 */
class BannerListener extends AdListener {
    private final View adView;

    BannerListener(View adView) {
        this.adView = adView;
    }

    @Override
    public void onAdLoaded() {
        adView.setVisibility(View.VISIBLE);
    }
}
