package com.telmerix.pashtodrama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.telmerix.helper.AlarmReceiver;
import com.telmerix.prefs.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Jobs 6 and 7: the weekly setting and the weekly reminder.
 */
public class WeeklyTest extends AppTestBase {

    @Test
    public void settingChoiceIsStoredArmsOrCancelsAlarmAndIsLogged() {
        IndexActivity home = start(IndexActivity.class, null);
        AppPreferences prefs = new AppPreferences(app);
        assertEquals(1, alarms().size());

        choose(home, 0, 1, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prefs.isWeekly());
        assertEquals(1, alarms().size());
        assertFalse(logged("Off"));

        choose(home, 0, 1, DialogInterface.BUTTON_POSITIVE);
        assertFalse(prefs.isWeekly());
        assertTrue(alarms().isEmpty());
        assertTrue(logged("Off"));

        choose(home, 1, 0, DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs.isWeekly());
        assertEquals(1, alarms().size());
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarms().get(0).operation).getSavedIntent().getComponent().getClassName());
        assertTrue(logged("{&t=event, &ec=" + AppUtils.notificationTitle + ", &ea=On"));

        choose(home, 0, 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, alarms().size());
    }

    @Test
    public void weeklyAlarmPostsNotificationWhoseTapOpensHomeThenVideoList() throws Exception {
        ActivityController<IndexActivity> launched = Robolectric.buildActivity(IndexActivity.class).setup();
        alarms().get(0).operation.send();
        waitFor(() -> notifications().getActiveNotifications().length > 0);
        Notification notification = notifications().getActiveNotifications()[0].getNotification();
        assertEquals(AppUtils.notificationTitle, shadowOf(notification).getContentTitle());
        assertEquals(AppUtils.notificationText, shadowOf(notification).getContentText());
        launched.pause().stop().destroy();
        assertEquals(0, Global.sessionCount);

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertTrue(start(AlarmNotification.class, tap).isFinishing());
        Intent home = nextActivity();
        assertTrue(home.getBooleanExtra("FROM_NOTIF", false));
        start(IndexActivity.class, home);
        Intent list = nextActivity();
        assertEquals(VideoListActivity.class.getName(), list.getComponent().getClassName());
        assertTrue(list.getBooleanExtra("FROM_NOTIF", false));

        assertTrue(start(AlarmNotification.class, tap).isFinishing());
        assertNull(nextActivity());
    }

    /** Opens Settings, checks the stored choice is checked, picks another and presses a button. */
    private static void choose(IndexActivity home, int checked, int pick, int button) {
        shadowOf(home).clickMenuItem(R.id.action_settings);
        AlertDialog dialog = (AlertDialog) dialog();
        ListView items = dialog.getListView();
        assertEquals(checked, items.getCheckedItemPosition());
        items.performItemClick(null, pick, pick);
        dialog.getButton(button).performClick();
        dialog();
    }
}
