/*
 * Base for Robolectric tests that drive the app's screens end to end: one ApiServer per test class
 * serves a stub data file, and each test starts from the real application with the session count
 * reset. Replies arrive on other threads, so tests call waitFor to idle the main looper until a
 * condition holds. setUpApp keeps the first active network it sees, so setOnline can remove it and
 * restore it.
 */
package com.telmerix.pashtodrama;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * What the job tests share: the API replacement on the port that the app's settings name, the
 * main looper run until a reply arrives, the network switched off and on, and reads of the app's
 * windows, alarms and analytics log.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The data file the stub server starts with; restartServer can swap in another one.
     */
    static final String VIDEOS = "stubs/server/videos.tsv";
    static ApiServer server;
    Application app;
    private NetworkInfo network;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(8765, VIDEOS);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
        network = connectivity().getActiveNetworkInfo();
        // The counter is static and survives between tests in one process, so it is reset for each
        // test.
        Global.sessionCount = 0;
    }

    /**
     * Stops and starts on the same port, so the app's URLs still reach it with the new data.
     */
    static void restartServer(String dataFile) throws Exception {
        server.stop();
        server = ApiServer.start(8765, dataFile);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of idle plus a 25 ms sleep, about 5 seconds, then it gives up without
        // failing; callers assert afterwards.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One more idle after the loop runs anything posted by the reply that made the condition
        // true.
        shadowOf(getMainLooper()).idle();
    }

    <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Opens the video list from the home screen's Videos button and waits for its rows. */
    VideoListActivity openVideoList() throws InterruptedException {
        start(IndexActivity.class, null).findViewById(R.id.btn_videos).performClick();
        // The click only records the intent, because Robolectric starts no activity itself, so the
        // test builds the list screen from that intent.
        VideoListActivity list = start(VideoListActivity.class, nextActivity());
        waitFor(() -> list.listLoaded);
        return list;
    }

    ConnectivityManager connectivity() {
        return app.getSystemService(ConnectivityManager.class);
    }

    void setOnline(boolean online) {
        // A null active network is what the app sees as offline; passing back the saved info
        // restores the starting state.
        shadowOf(connectivity()).setActiveNetworkInfo(online ? network : null);
    }

    Menu toolbarMenu(Activity activity) {
        shadowOf(getMainLooper()).idle();
        return ((Toolbar) activity.findViewById(R.id.action_bar_toolbar)).getMenu();
    }

    void clickNavigation(Activity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.action_bar_toolbar);
        // The navigation arrow is drawn as an ImageButton child of the toolbar, so every such
        // child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /** Makes a start fail when no app handles the intent, and lets a browser handle the url. */
    void allowOnlyWebListing(String url) {
        // With checkActivities on, startActivity throws when nothing resolves the intent, so the
        // store intent fails and the app turns to the web listing.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
    }

    static Dialog dialog() {
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so only a showing dialog counts; null means
        // none is open.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    NotificationManager notifications() {
        return app.getSystemService(NotificationManager.class);
    }

    static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
            if (item.type == Log.INFO && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
