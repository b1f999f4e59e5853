/*
 * Runs whenever the weekly alarm's broadcast arrives and turns it into a notification: it builds a
 * pending intent that opens AlarmNotification, wraps it in a notification carrying the AppUtils
 * texts and the launcher icon, and posts it through the system NotificationManager.
 */
package com.telmerix.helper;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.telmerix.pashtodrama.AlarmNotification;
import com.telmerix.pashtodrama.AppUtils;
import com.telmerix.pashtodrama.R;

/**
 * The weekly alarm's receiver: posts the weekly notification, whose tap opens AlarmNotification.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent notificationIntent = new Intent(context, AlarmNotification.class);
        // A receiver has no activity task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT keeps one pending intent for this request code and refreshes its
        // extras, rather than adding a new one each week.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                AppUtils.notificationRequestCode, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle(AppUtils.notificationTitle)
                .setContentText(AppUtils.notificationText)
                .setTicker(AppUtils.weeklyNotificationText)
                .setSmallIcon(R.drawable.ic_launcher)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);

        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(AppUtils.notificationTag, AppUtils.notificationRequestCode,
                builder.build());
    }
}
