/*
 * Stand-in for Google Play services' InstanceID, used because the real SDK is not
 * available here. Tokens are made locally: the sender id plus a random install id
 * kept in the app's private "InstanceIDPrefs" preferences file.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private final Context context;

    private InstanceID(Context context) {
        this.context = context;
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public synchronized String getToken(String authorizedEntity, String scope, Bundle options)
            throws IOException {
        SharedPreferences prefs = context.getSharedPreferences("InstanceIDPrefs",
                Context.MODE_PRIVATE);
        String installId = prefs.getString("installId", null);
        if (installId == null) {
            installId = UUID.randomUUID().toString();
            prefs.edit().putString("installId", installId).commit();
        }
        return authorizedEntity + ":" + installId;
    }
}
