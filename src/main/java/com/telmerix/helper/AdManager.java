/*
 * Drives one screen's ads: the constructor starts the banner loading at once, while
 * loadInterstitial must create the interstitial before requestInterstitialAd or showInterstitial
 * is called. The manager is itself the interstitial's listener, so loads and closes come back
 * through onAdLoaded and onAdClosed, and the close listener must be set before either a show or a
 * close can reach it.
 */
package com.telmerix.helper;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.telmerix.callback.CompletionCallback;

/**
 * A screen's ads: the banner, shown once an ad loads, and the interstitial, whose close (or
 * absence) hands on to the close listener.
 */
public class AdManager extends AdListener {
    private final Activity     activity;
    private final AdView       adView;
    private InterstitialAd     interstitialAd;
    private CompletionCallback closeListener;
    /**
     * Set by each requestInterstitialAd call and read when a load finishes, so the latest request
     * decides whether the ad appears.
     */
    private boolean            showOnLoad = false;

    public AdManager(Activity activity, AdView adView) {
        this.activity = activity;
        this.adView = adView;
        adView.setAdListener(new BannerListener(adView));
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void loadInterstitial(String adUnitId) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(adUnitId);
        // Registering this object routes the interstitial's events to onAdLoaded and onAdClosed
        // below; no ad is requested yet.
        interstitialAd.setAdListener(this);
    }

    public void setCloseListener(CompletionCallback closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Loads the next interstitial unless one is ready; showOnLoad shows it as soon as it loads.
     */
    public void requestInterstitialAd(boolean showOnLoad) {
        this.showOnLoad = showOnLoad;
        if (!interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * With no ad loaded, goes straight on to the close listener.
     */
    public void showInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            closeListener.execute();
        }
    }

    public void pauseAds() {
        adView.pause();
    }

    public void resumeAds() {
        adView.resume();
    }

    @Override
    public void onAdLoaded() {
        if (showOnLoad) {
            interstitialAd.show();
        }
    }

    @Override
    public void onAdClosed() {
        closeListener.execute();
    }
}
