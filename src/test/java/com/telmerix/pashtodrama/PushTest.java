/*
 * Drives GcmRegistration and GcmPushListener directly through Robolectric's service controllers
 * and checks their results in AppPreferences, in the stub server's token set, in broadcasts and in
 * posted notifications. Registration runs synchronously through handleIntent, but the server
 * answers on other threads, so each step waits on a counter or a visible change before asserting.
 */
package com.telmerix.pashtodrama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.google.android.gms.iid.InstanceID;
import com.telmerix.gcmhelper.GcmPushListener;
import com.telmerix.gcmhelper.GcmRegistration;
import com.telmerix.prefs.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Jobs 13 and 14: push registration with the push server replacement, and promo pushes.
 */
public class PushTest extends AppTestBase {
    /**
     * Counts registrationComplete broadcasts across this test's calls to register, which waits
     * until the count reaches the running total.
     */
    private int completed = 0;

    @Test
    public void homeStartsRegistrationThatStoresTokenAndHidesOverlay() throws Exception {
        IndexActivity home = start(IndexActivity.class, null);
        Intent service = shadowOf(app).getNextStartedService();
        // The service intent that the home screen started is replayed here, since Robolectric
        // records starts without running them.
        Robolectric.buildIntentService(GcmRegistration.class, service).create().handleIntent();
        waitFor(() -> home.progressLayout.getVisibility() == View.GONE);

        assertEquals(View.GONE, home.progressLayout.getVisibility());
        AppPreferences prefs = new AppPreferences(app);
        assertTrue(prefs.isTokenGet());
        assertTrue(prefs.isTokenSaved());
        assertEquals(token(), prefs.getToken());
        assertTrue(server.tokens().contains(token()));
    }

    @Test
    public void registrationBranchesAndAnswersSetSavedFlagAndAlwaysBroadcast() throws Exception {
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completed++;
            }
        }, new IntentFilter("registrationComplete"));
        AppPreferences prefs = new AppPreferences(app);

        // With the server down, the upload fails: the broadcast still fires, but the saved flag
        // stays false.
        server.stop();
        register(1);
        assertFalse(prefs.isTokenSaved());

        restartServer(VIDEOS);
        register(2);
        assertTrue(prefs.isTokenSaved());
        assertTrue(server.tokens().contains(token()));

        // With the token already saved, a run while the server is down still reports it as saved.
        server.stop();
        register(3);
        assertTrue(prefs.isTokenSaved());

        restartServer(VIDEOS);
        server.tokens().add("old-token");
        // A saved token that differs from the current one must be removed from the server and
        // replaced by the new one.
        prefs.saveToken(true, "old-token");
        register(4);
        assertFalse(server.tokens().contains("old-token"));
        assertTrue(server.tokens().contains(token()));
        assertEquals(token(), prefs.getToken());
        assertTrue(prefs.isTokenSaved());

        // A stored token the server does not know makes the run clear the saved flag and keep the
        // old token in preferences.
        prefs.saveToken(true, "unknown-token");
        register(5);
        assertFalse(prefs.isTokenSaved());
        assertEquals("unknown-token", prefs.getToken());
    }

    @Test
    public void promoPushForMissingAppPostsBannerNotificationWhoseTapOpensStore() throws Exception {
        // The banner url points at the stub server, so the big picture is downloaded before the
        // notification posts.
        Notification notification = push("{\"new_app_name\":\"Other\",\"title\":\"Try Other\","
                + "\"link\":\"com.example.other\",\"banner\":\"http://localhost:8765/images/banner.png\"}");
        assertEquals("Try Other", shadowOf(notification).getContentTitle());
        assertNotNull(shadowOf(notification).getBigPicture());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        start(PushNotification.class, tap);
        assertEquals("market://details?id=com.example.other", nextActivity().getDataString());
        assertTrue(logged("&ec=Other, &ea=Clicked"));

        // With no store handler, the same tap falls back to the web listing.
        allowOnlyWebListing("http://play.google.com/store/apps/details?id=com.example.other");
        start(PushNotification.class, tap);
        assertEquals("http://play.google.com/store/apps/details?id=com.example.other", nextActivity().getDataString());
    }

    @Test
    public void promoPushWithoutBannerOrForInstalledApp() throws Exception {
        // A banner url that fails to load still posts the notification, only without a big
        // picture.
        Notification failed = push("{\"new_app_name\":\"A\",\"title\":\"No banner\",\"link\":\"com.example.a\","
                + "\"banner\":\"http://localhost:8765/images/missing\"}");
        assertEquals("No banner", shadowOf(failed).getContentTitle());
        assertNull(shadowOf(failed).getBigPicture());

        notifications().cancelAll();
        Notification partial = push("{\"new_app_name\":\"B\",\"title\":\"No keys\",\"link\":\"com.example.b\"}");
        assertEquals("No keys", shadowOf(partial).getContentTitle());

        notifications().cancelAll();
        // A push naming this app's own package posts nothing, so push returns null.
        assertNull(push("{\"new_app_name\":\"Self\",\"title\":\"Installed\",\"link\":\"" + app.getPackageName()
                + "\",\"banner\":\"http://localhost:8765/images/banner.png\"}"));
    }

    private String token() throws Exception {
        // Asks InstanceID for the same token the registration service gets, using the app's sender
        // id.
        return InstanceID.getInstance(app).getToken(app.getString(R.string.gcm_defaultSenderId), "GCM", null);
    }

    private void register(int attempts) throws Exception {
        Robolectric.buildIntentService(GcmRegistration.class, new Intent(app, GcmRegistration.class))
                .create().handleIntent();
        // Each call waits for one more broadcast than before; attempts is the running total, not
        // this run's count.
        waitFor(() -> completed == attempts);
        assertEquals(attempts, completed);
    }

    /** Hands the message to the listener as the system does; returns the notification posted. */
    private Notification push(String json) throws Exception {
        Intent message = new Intent().putExtra("from", "000000000000").putExtra("data", json);
        Robolectric.buildService(GcmPushListener.class, message).create().startCommand(0, 1);
        // waitFor gives up after about five seconds, so a push that posts nothing returns null
        // below.
        waitFor(() -> notifications().getActiveNotifications().length > 0);
        return notifications().getActiveNotifications().length == 0 ? null
                : notifications().getActiveNotifications()[0].getNotification();
    }
}
