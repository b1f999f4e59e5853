/*
 * Stand-in for Google Play services' ConnectionResult, used because the real SDK
 * is not available here. It only names the SUCCESS code.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
