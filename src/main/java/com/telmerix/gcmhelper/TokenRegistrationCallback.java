/*
 * Settles a token update in AppPreferences and then sends the completion broadcast. Success stores
 * the new token and marks it as saved on the server. Failure and error only clear the saved flag.
 */
package com.telmerix.gcmhelper;

import com.android.volley.VolleyError;

class TokenRegistrationCallback implements TokenCallback {
    final GcmRegistration registration;
    final String          token;

    TokenRegistrationCallback(GcmRegistration registration, String token) {
        this.registration = registration;
        this.token = token;
    }

    @Override
    public void onSuccess() {
        // saveToken also sets the obtained flag, so the next run finds this token stored and
        // confirmed, and takes the broadcast-only path.
        registration.prefs.saveToken(true, token);
        registration.prefs.setTokenSaved(true);
        registration.broadcastRegistrationComplete();
    }

    @Override
    public void onFailure(int status) {
        // The old token stays stored. For example, if the update from A to B fails, the next run
        // still sees A and B differ and retries the update.
        registration.prefs.setTokenSaved(false);
        registration.broadcastRegistrationComplete();
    }

    @Override
    public void onError(VolleyError error) {
        registration.prefs.setTokenSaved(false);
        registration.broadcastRegistrationComplete();
    }
}
