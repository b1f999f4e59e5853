/*
 * Wraps the private SharedPreferences file "PashtoDramaPref". It keeps the state of GCM token
 * registration and several display flags. A single editor, created once, is shared by every
 * setter, and each setter commits synchronously. Every boolean defaults to false except is_weekly,
 * which defaults to true, and the token defaults to an empty string.
 */
package com.telmerix.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    int mode = Context.MODE_PRIVATE;

    public AppPreferences(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("PashtoDramaPref", mode);
        // The editor is kept for the life of this object and reused. Each setter puts its values
        // and then commits at once, so nothing waits for a later commit.
        editor = prefs.edit();
    }

    public void setTokenSaved(boolean status) {
        editor.putBoolean("is_token_saved", status);
        editor.commit();
    }

    /**
     * Writes the obtained flag and the token in one commit, so the two are never stored
     * separately. is_token_saved is separate and changes only through setTokenSaved.
     */
    public void saveToken(boolean isGet, String gcmToken) {
        editor.putBoolean("is_token_get", isGet);
        editor.putString("gcm_token", gcmToken);
        editor.commit();
    }

    public boolean isTokenGet() {
        return prefs.getBoolean("is_token_get", false);
    }

    public void setRateUsShown(boolean status) {
        editor.putBoolean("is_rateus_shown", status);
        editor.commit();
    }

    public boolean isTokenSaved() {
        return prefs.getBoolean("is_token_saved", false);
    }

    public String getToken() {
        return prefs.getString("gcm_token", "");
    }
    
    public void setWeekly(boolean status) {
        editor.putBoolean("is_weekly", status);
        editor.commit();
    }
    
    public boolean isRateUsShown() {
        return prefs.getBoolean("is_rateus_shown", false);
    }

    /**
     * Only sets is_shown to true; this class has no way to clear it.
     */
    public void markShown() {
        editor.putBoolean("is_shown", true);
        editor.commit();
    }

    public boolean isShown() {
        return prefs.getBoolean("is_shown", false);
    }
    
    public boolean isWeekly() {
        // Defaults to true, unlike the other flags, so an unset value reads as weekly.
        return prefs.getBoolean("is_weekly", true);
    }

}
