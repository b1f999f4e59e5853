/*
 * Stand-in for Google Play services' AdRequest, used because the real SDK is not
 * available here. It carries nothing; it only names the "no fill" error code.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
