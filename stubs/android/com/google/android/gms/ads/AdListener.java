/*
 * Stand-in for Google Play services' AdListener, used because the real SDK is not
 * available here. Callbacks for ad events; every method is empty.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
