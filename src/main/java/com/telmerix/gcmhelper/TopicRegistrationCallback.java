/*
 * Settles a first or repeated token registration in AppPreferences, then broadcasts completion.
 * Success stores the token with both flags set. Failure and error only clear the saved flag.
 */
package com.telmerix.gcmhelper;

import com.android.volley.VolleyError;

class TopicRegistrationCallback implements TokenCallback {
    final GcmRegistration registration;
    final String          token;

    TopicRegistrationCallback(GcmRegistration registration, String token) {
        this.registration = registration;
        this.token = token;
    }

    @Override
    public void onSuccess() {
        // With both flags true and this token stored, the next run sends nothing unless the token
        // changes.
        registration.prefs.saveToken(true, token);
        registration.prefs.setTokenSaved(true);
        registration.broadcastRegistrationComplete();
    }

    @Override
    public void onFailure(int status) {
        // The obtained flag is left as it was, so the next run registers again. It registers
        // either because the flag is still false, or because the token is stored but not
        // confirmed.
        registration.prefs.setTokenSaved(false);
        registration.broadcastRegistrationComplete();
    }

    @Override
    public void onError(VolleyError error) {
        registration.prefs.setTokenSaved(false);
        registration.broadcastRegistrationComplete();
    }
}
