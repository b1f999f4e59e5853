/*
 * Home screen of the app. Besides buttons that open the video list, About, the store listing, the
 * developer page and a share chooser, it shows a one-time disclaimer and keeps a weekly Sunday
 * alarm in step with the saved preference. It also starts GCM registration when Play Services is
 * usable and asks for a rating on back press. AppPreferences holds the persisted flags (disclaimer
 * shown, rate-us shown, weekly alarm), and alarmEnabled mirrors the weekly flag. The activity
 * itself is the RegistrationCallback that DialogHelper calls from the rating alert, and a receiver
 * for registrationComplete broadcasts listens only between onResume and onPause.
 */
package com.telmerix.pashtodrama;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.telmerix.callback.RegistrationCallback;
import com.telmerix.gcmhelper.GcmRegistration;
import com.telmerix.helper.AdManager;
import com.telmerix.helper.AlarmReceiver;
import com.telmerix.helper.DialogHelper;
import com.telmerix.helper.FavoriteDao;
import com.telmerix.prefs.AppPreferences;

import java.util.Calendar;

public class IndexActivity extends AppCompatActivity implements RegistrationCallback {

    /**
     * Copied from AppPreferences in onCreate and passed to the settings dialog as its initial
     * toggle state.
     */
    boolean alarmEnabled = false;
    RelativeLayout progressLayout;
    AdManager adHelper;
    private BroadcastReceiver registrationReceiver = new IndexNetworkReceiver(this);
    AppPreferences settingsManager;

    private void showDisclaimer() {

        // The flag is saved before the dialog opens, so the disclaimer appears only on the first
        // onCreate, however the dialog is closed.
        settingsManager.markShown();

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_scroll_textview, null);

        DialogHelper dialogHelper = new DialogHelper(this, null, false);
        dialogHelper.showViewDialog(view, "Disclaimer");

    }

    private void openStoreListing() {

        // Tries the store app URL first; if no activity can handle it, the
        // ActivityNotFoundException branch opens the web URL instead.
        try {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(AppUtils.marketUrl));
            startActivity(intent);

        } catch (ActivityNotFoundException storeException) {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(AppUtils.webUrl));
            startActivity(intent);

        }

    }

    /**
     * Returns true only when Play Services is available. Otherwise it shows the resolution dialog
     * when the error is user resolvable, or finishes this activity when it is not. Both of those
     * paths return false, so onCreate skips GCM registration.
     */
    private boolean checkPlayServices() {

        GoogleApiAvailability gApiAvailability = GoogleApiAvailability.getInstance();
        int result = gApiAvailability.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {

            if (gApiAvailability.isUserResolvableError(result)) {
                gApiAvailability.getErrorDialog(this, result, 9000).show();
            } else {
                Log.i("IndexActivity", "This device is not supported.");
                finish();
            }

            return false;

        }

        return true;

    }

    @Override
    public void complete() {

        // no need to implement

    }

    /**
     * Reached through RegistrationCallback, which the rating alert from onBackPressed receives.
     * Marking rate-us as shown makes the next back press exit normally; then the store listing
     * opens.
     */
    @Override
    public void cancel() {

        settingsManager.setRateUsShown(true);
        openStoreListing();

    }

    @Override
    public void fail() {

        finish();

    }

    public void openFavorites() {

        FavoriteDao favoriteDao = new FavoriteDao(this);
        favoriteDao.open();
        Cursor favoriteCursor = favoriteDao.queryAll();

        // moveToFirst is true only if at least one favorite row exists. In that case the list
        // screen opens in favorites mode via the SCREEN extra; otherwise a toast is shown.
        if (favoriteCursor.moveToFirst()) {

            Intent intent = new Intent(this, VideoListActivity.class);
            intent.putExtra("SCREEN", "FAVRT");
            startActivity(intent);

        } else {

            AppUtils.showCenteredToast(this, "No favorites added");

        }

        favoriteCursor.close();
        favoriteDao.close();

    }

    public void openSettings() {

        // The listener gets this activity, and the dialog opens with its toggle set from
        // alarmEnabled.
        IndexToggleListener toggleListener = new IndexToggleListener(this);
        DialogHelper dialogHelper = new DialogHelper(this, toggleListener);
        dialogHelper.showChoiceDialog(alarmEnabled);

    }

    /**
     * Builds Sunday at 7:00:00.000 AM in the default time zone. Setting DAY_OF_WEEK moves the date
     * within the current week, so that Sunday can already be past; in that case exactly one week,
     * 7 × 86,400,000 = 604,800,000 ms, is added. Example: if the set instant was three hours ago,
     * the result is the same hour seven days later.
     */
    public Calendar getAlarmTime() {

        Calendar sundayAlarmTime = Calendar.getInstance();

        sundayAlarmTime.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        sundayAlarmTime.set(Calendar.HOUR, 7);
        sundayAlarmTime.set(Calendar.MINUTE, 00);
        sundayAlarmTime.set(Calendar.SECOND, 00);
        sundayAlarmTime.set(Calendar.MILLISECOND, 000);
        // HOUR is the 12-hour field, so AM_PM fixes the time to the morning.
        sundayAlarmTime.set(Calendar.AM_PM, Calendar.AM);

        long currentTime = System.currentTimeMillis();

        if (currentTime > sundayAlarmTime.getTimeInMillis()) {

            long futureTime = sundayAlarmTime.getTimeInMillis() + AlarmManager.INTERVAL_DAY * 7;
            sundayAlarmTime.setTimeInMillis(futureTime);

        }

        return sundayAlarmTime;

    }

    /**
     * Sets a repeating RTC_WAKEUP alarm, so it runs in wall-clock time and wakes the device, every
     * seven days starting from getAlarmTime(). The PendingIntent uses the same AlarmReceiver
     * intent and request code as cancelWeeklyAlarm, which lets that method match and cancel it.
     */
    public void scheduleWeeklyAlarm() {

        Calendar sundayAlarmTime = getAlarmTime();

        Intent alarmIntent = new Intent(this, AlarmReceiver.class);

        PendingIntent displayIntent = PendingIntent.getBroadcast(this, AppUtils.notificationRequestCode,
                alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, sundayAlarmTime.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY * 7, displayIntent);

    }

    public void cancelWeeklyAlarm() {

        Intent alarmIntent = new Intent(this, AlarmReceiver.class);

        PendingIntent displayIntent = PendingIntent.getBroadcast(this, AppUtils.notificationRequestCode,
                alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(displayIntent);

        // Cancelling the PendingIntent as well removes it from the system, not only the alarm that
        // used it.
        displayIntent.cancel();

    }

    @Override
    public void onBackPressed() {

        // Back exits normally once rate-us is marked as shown. Until then, each back press shows
        // the rating alert instead, with this activity as its callback.
        if (settingsManager.isRateUsShown()) {
            super.onBackPressed();
        } else {

            String dialogTitle = "Rating & Feedback";
            String dialogMessage = "We would like to know your experience, please give us your feedback.";

            DialogHelper dialogHelper = new DialogHelper(this, this);
            dialogHelper.showAlert(dialogTitle, dialogMessage);

        }

    }

    public void onClickAbout(View view) {

        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);

    }

    public void onClickMoreApps(View view) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(AppUtils.developerUrl));
        startActivity(intent);

    }

    public void onClickRateUs(View view) {

        openStoreListing();

    }

    public void onClickShare(View view) {

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, AppUtils.appName);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, AppUtils.shareMessage);
        startActivity(Intent.createChooser(shareIntent, "Share via"));

    }

    public void onClickVideo(View view) {

        Intent startIntent = new Intent(IndexActivity.this, VideoListActivity.class);
        startActivity(startIntent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);

        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar_toolbar);
        if (toolbar != null) {

            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(null);

            TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);
            tvTitle.setText(getResources().getString(R.string.app_name));

        }

        progressLayout = (RelativeLayout) findViewById(R.id.layout_progress);

        AdView adView = (AdView) findViewById(R.id.adView);
        adView.setVisibility(View.GONE);
        adHelper = new AdManager(this, adView);

        Global analyticsApplication = (Global) getApplication();
        Tracker analyticsTracker = analyticsApplication.getTracker(
                TrackerType.APP_TRACKER);
        analyticsTracker.setScreenName("Index Screen");
        analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());

        settingsManager = new AppPreferences(this);
        alarmEnabled = settingsManager.isWeekly();

        if (!settingsManager.isShown()) {
            showDisclaimer();
        }

        // Cancel then schedule, so the single alarm restarts from a freshly computed Sunday on
        // each launch.
        if (alarmEnabled) {
            cancelWeeklyAlarm();
            scheduleWeeklyAlarm();
        }

        // AlarmNotification sets FROM_NOTIF. The flag is forwarded so that VideoListActivity also
        // knows the launch came from a notification, with the home screen created beneath it.
        boolean launchedFromNotification = getIntent().getBooleanExtra("FROM_NOTIF", false);

        if (checkPlayServices()) {
            Intent intent = new Intent(this, GcmRegistration.class);
            startService(intent);
        }

        if (launchedFromNotification) {

            Intent startIntent = new Intent(IndexActivity.this, VideoListActivity.class);
            startIntent.putExtra("FROM_NOTIF", true);
            startActivity(startIntent);

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_favorite:
                openFavorites();
                return true;

            case R.id.action_settings:
                openSettings();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }

    }

    @Override
    protected void onPause() {

        // The receiver is unregistered before super.onPause(), matching its registration in
        // onResume, so it listens only while the screen is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationReceiver);

        super.onPause();
        adHelper.pauseAds();
        // Hides the progress overlay so it is not still showing when the screen returns.
        progressLayout.setVisibility(View.GONE);

    }

    @Override
    protected void onResume() {

        super.onResume();
        adHelper.resumeAds();

        // Only local broadcasts with the action registrationComplete reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver,
                new IntentFilter("registrationComplete"));

    }

}
