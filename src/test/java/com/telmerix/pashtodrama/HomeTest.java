/*
 * Each test builds IndexActivity directly and checks what the launch and the home buttons produce:
 * dialogs, the scheduled alarm, started services and the intents that would open other screens. No
 * screen is actually started; tests read nextActivity and build the target themselves when they
 * need it. Preferences persist within a test, so a second launch sees what the first one stored.
 */
package com.telmerix.pashtodrama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmerix.gcmhelper.GcmRegistration;
import com.telmerix.prefs.AppPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Jobs 1 and 8 to 12: the launch and what the home screen's buttons and back do.
 */
public class HomeTest extends AppTestBase {

    @Test
    public void launchShowsHomeDisclaimerOnceArmsAlarmAndStartsRegistration() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        IndexActivity home = start(IndexActivity.class, launch);

        assertTrue(ImageLoader.getInstance().isInited());
        // Global.sessionCount was reset to 0 in setUpApp, so 1 means the home screen was counted
        // once on create.
        assertEquals(1, Global.sessionCount);
        assertEquals("Pashto Drama", ((TextView) home.findViewById(R.id.toolbar_title)).getText());
        assertEquals("Videos", ((Button) home.findViewById(R.id.btn_videos)).getText());
        // The banner is still hidden because no ad has loaded into it.
        assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());
        assertEquals("Disclaimer", dialogText(R.id.alertTitle));
        assertEquals(1, alarms().size());
        // 7 × 24 × 3600 × 1000 = 604,800,000 ms, one week between repeats.
        assertEquals(7 * 24 * 3600 * 1000L, alarms().get(0).interval);
        assertEquals(GcmRegistration.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(logged("Index Screen"));

        assertEquals(View.VISIBLE, home.progressLayout.getVisibility());
        // Sending the completion broadcast by hand hides the overlay without running
        // GcmRegistration.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("registrationComplete"));
        waitFor(() -> home.progressLayout.getVisibility() == View.GONE);
        assertEquals(View.GONE, home.progressLayout.getVisibility());

        // Clearing the dialog record means the next dialog() call sees only what the second launch
        // shows.
        ShadowDialog.reset();
        start(IndexActivity.class, launch);
        // The disclaimer shows only on the first launch.
        assertNull(dialog());
        assertEquals(1, alarms().size());
    }

    @Test
    public void launchAfterThisWeeksAlarmTimeArmsNextSunday() {
        TimeZone saved = TimeZone.getDefault();
        // Pinning GMT makes the day-of-week check independent of the host's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
        Calendar now = Calendar.getInstance();
        // For example, 05:00 GMT on Sunday reads as 17:00 at GMT+12, so the scheduler must skip to
        // the following Sunday.
        if (now.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && now.get(Calendar.HOUR_OF_DAY) < 7) {
            // Before this week's 07:00 on Sunday; twelve hours east it has passed.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+12:00"));
        }
        try {
            long launched = System.currentTimeMillis();
            start(IndexActivity.class, null);
            Calendar alarm = Calendar.getInstance();
            alarm.setTimeInMillis(alarms().get(0).triggerAtTime);
            // Together these bound the trigger to the coming seven days; e.g. a launch on Sunday
            // at 17:00 gives next Sunday, less than a week ahead.
            assertTrue(alarm.getTimeInMillis() > launched);
            assertTrue(alarm.getTimeInMillis() <= launched + 7 * 24 * 3600 * 1000L);
            assertEquals(Calendar.SUNDAY, alarm.get(Calendar.DAY_OF_WEEK));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void launchWithWeeklyOffArmsNoAlarm() {
        // The weekly preference is read at launch; when it is off, no alarm is scheduled at all.
        new AppPreferences(app).setWeekly(false);
        start(IndexActivity.class, null);
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void backShowsRatingPromptUntilRated() {
        IndexActivity home = start(IndexActivity.class, null);
        home.onBackPressed();
        assertEquals("Rating & Feedback", dialogText(R.id.alertTitle));
        // Later closes the prompt without finishing the screen or marking the prompt as rated.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertNull(dialog());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        // Rate opens the store listing and marks the prompt as shown, after which back finishes
        // straight away.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(AppUtils.marketUrl, nextActivity().getDataString());
        assertTrue(new AppPreferences(app).isRateUsShown());
        home.onBackPressed();
        assertTrue(home.isFinishing());

        // Clearing the flag and building a new screen brings the prompt back so Exit can be
        // checked.
        new AppPreferences(app).setRateUsShown(false);
        IndexActivity again = start(IndexActivity.class, null);
        again.onBackPressed();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(again.isFinishing());
        assertFalse(new AppPreferences(app).isRateUsShown());
    }

    @Test
    public void rateUsOpensStoreListingOrWebListingWithoutStore() {
        IndexActivity home = start(IndexActivity.class, null);
        home.findViewById(R.id.btn_rate_us).performClick();
        Intent store = nextActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(AppUtils.marketUrl), store.getData());

        // The first click found a store handler; after this only the web url resolves, so the
        // second click must fall back to it.
        allowOnlyWebListing(AppUtils.webUrl);
        home.findViewById(R.id.btn_rate_us).performClick();
        assertEquals(AppUtils.webUrl, nextActivity().getDataString());
    }

    @Test
    public void shareOpensChooserWithAppNameAndMessage() {
        start(IndexActivity.class, null).findViewById(R.id.btn_share).performClick();
        Intent chooser = nextActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(AppUtils.appName, share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(AppUtils.shareMessage, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreAppsOpensDeveloperPage() {
        start(IndexActivity.class, null).findViewById(R.id.btn_more_apps).performClick();
        assertEquals(AppUtils.developerUrl, nextActivity().getDataString());
    }

    @Test
    public void aboutOpensAboutScreenWhoseBackArrowReturns() {
        start(IndexActivity.class, null).findViewById(R.id.btn_about).performClick();
        AboutActivity about = start(AboutActivity.class, nextActivity());
        assertEquals(app.getString(R.string.about), ((TextView) about.findViewById(R.id.toolbar_title)).getText());
        assertTrue(logged("About Screen"));
        clickNavigation(about);
        assertTrue(about.isFinishing());
    }

    private static void press(int button) {
        ((AlertDialog) dialog()).getButton(button).performClick();
        // The second dialog() call idles the looper so the click's effects, such as dismissal,
        // take place before the caller checks.
        dialog();
    }
}
