/*
 * Runs on the IntentService worker thread to get the GCM token and keep the server's copy in step
 * with it. The flags stored in AppPreferences choose between a first registration, a repeat
 * registration and an update that sends the old and new tokens. The asynchronous callbacks update
 * those flags, and every path ends with the local "registrationComplete" broadcast.
 */
package com.telmerix.gcmhelper;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;
import com.telmerix.prefs.AppPreferences;
import com.telmerix.pashtodrama.R;

public class GcmRegistration extends IntentService {
    private static final String   TAG     = "RegIntentService";
    private static final String[] TOPICS  = { "global" };
    /**
     * Assigned at the start of onHandleIntent; the registration callbacks read and write it later,
     * so it must be set before any request is sent.
     */
    AppPreferences                prefs;

    public GcmRegistration() {
        super(TAG);
    }

    /**
     * Package-private so the callbacks can call it. The intent carries no result, so receivers
     * cannot tell success from failure by the broadcast alone.
     */
    final void broadcastRegistrationComplete() {
        Intent registrationComplete = new Intent("registrationComplete");
        android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(
                registrationComplete);
    }

    private void registerToken(String token) {
        ApiClient client = new ApiClient(this, this);
        client.postRequest(token, new TopicRegistrationCallback(this, token));
    }

    private void updateToken(String oldToken, String newToken) {
        ApiClient client = new ApiClient(this, this);
        client.postRequestWithPath(oldToken, newToken, new TokenRegistrationCallback(this,
                newToken));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        prefs = new AppPreferences(this);

        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    "GCM", null);
            Log.i(TAG, "GCM Registration Token received");

            // For example, with A stored and A received, registration is sent again only if the
            // server never confirmed A. With A stored and B received, an update for A/B is sent.
            if (!prefs.isTokenGet()) {
                registerToken(token);
            } else {
                String oldToken = prefs.getToken();
                if (oldToken.equals(token)) {
                    if (!prefs.isTokenSaved()) {
                        registerToken(token);
                    } else {
                        broadcastRegistrationComplete();
                    }
                } else {
                    updateToken(oldToken, token);
                }
            }

        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            prefs.saveToken(false, "");
            broadcastRegistrationComplete();
        }
    }
}
