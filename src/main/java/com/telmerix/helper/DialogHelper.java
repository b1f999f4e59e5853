/*
 * Builds the app's alert dialogs and acts as their click and cancel listener, turning list and
 * button clicks into calls on whichever callback was supplied. A helper carries either a
 * ProgressCallback or a RegistrationCallback, and onClick tells them apart by whether
 * progressCallback is null, so the RegistrationCallback constructor must leave it null.
 */
package com.telmerix.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.telmerix.callback.ProgressCallback;
import com.telmerix.callback.RegistrationCallback;
import com.telmerix.pashtodrama.AppUtils;
import com.telmerix.pashtodrama.R;

/**
 * Builds the app's dialogs and passes the user's answers on to the callback it was made with.
 */
public class DialogHelper implements DialogInterface.OnClickListener,
        DialogInterface.OnCancelListener {
    private final Activity         activity;
    private final boolean          cancelable;
    private ProgressCallback       progressCallback;
    private RegistrationCallback   registrationCallback;

    public DialogHelper(Activity activity, ProgressCallback callback) {
        this(activity, callback, true);
    }

    public DialogHelper(Activity activity, RegistrationCallback callback) {
        // The cast picks the three-argument constructor; progressCallback stays null, which
        // onClick relies on to reach the registration branch.
        this(activity, (ProgressCallback) null, true);
        this.registrationCallback = callback;
    }

    public DialogHelper(Activity activity, ProgressCallback callback, boolean cancelable) {
        this.activity = activity;
        this.progressCallback = callback;
        this.cancelable = cancelable;
    }

    private AlertDialog.Builder builder(String title) {
        // Every dialog from this helper shares the cancelable setting fixed at construction.
        return new AlertDialog.Builder(activity).setTitle(title).setCancelable(cancelable);
    }

    public void showViewDialog(View view, String title) {
        builder(title).setView(view).setPositiveButton("OK", null).show();
    }

    /**
     * On is item 0 and Off item 1; a pick goes to setProgress, OK to finish, Cancel or back to
     * fail.
     */
    public void showChoiceDialog(boolean enabled) {
        builder(AppUtils.notificationChannelName)
                .setSingleChoiceItems(new String[] { "On", "Off" }, enabled ? 0 : 1, this)
                .setPositiveButton("OK", this).setNegativeButton("Cancel", this)
                .setOnCancelListener(this).show();
    }

    /**
     * Rate goes to cancel, Exit to fail and Later to complete.
     */
    public void showAlert(String title, String message) {
        builder(title).setMessage(message).setPositiveButton("Rate", this)
                .setNegativeButton("Exit", this).setNeutralButton("Later", this).show();
    }

    /**
     * Code 1 is a failed or unreadable reply; any other code means no network.
     */
    public void showErrorAlert(int code) {
        int message = code == 1 ? R.string.went_wrong : R.string.no_network;
        builder("Error").setMessage(message).setPositiveButton("OK", null).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A non-negative which is a list item index from showChoiceDialog, e.g. 1 for Off; button
        // constants are negative (BUTTON_POSITIVE is -1, NEGATIVE -2, NEUTRAL -3).
        if (which >= 0) {
            progressCallback.setProgress(which);
        } else if (progressCallback != null) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                progressCallback.finish();
            } else {
                progressCallback.fail();
            }
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            registrationCallback.cancel();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            registrationCallback.fail();
        } else {
            registrationCallback.complete();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back, or a tap outside a cancelable dialog, lands here and counts as failure; only
        // showChoiceDialog registers this listener.
        progressCallback.fail();
    }
}
