/*
 * Handles incoming GCM messages that advertise another app, and posts a notification when that app
 * is missing. onMessageReceived parses a JSON string from the data extra and treats its link as a
 * package name. Only for an uninstalled package does it start a banner download through ApiClient.
 * ImageNotificationCallback then calls showNotification with the bitmap, or with null if the
 * download fails, so the notification is posted in both cases.
 */
package com.telmerix.gcmhelper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.telmerix.pashtodrama.AppUtils;
import com.telmerix.pashtodrama.PushNotification;
import com.telmerix.pashtodrama.R;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmPushListener extends GcmListenerService {
    /**
     * Package-private so ImageNotificationCallback can call it. A non-null bitmap adds a
     * big-picture style with the message as its summary; null gives a plain notification. Both
     * variants share the title, text, ticker, icons, sound and tap action.
     */
    void showNotification(String appName, String message, String appLink,
            Bitmap bitmap) {
        Uri defaultSoundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Tapping the notification opens PushNotification with the app name and link as extras.
        // NEW_TASK is required for an activity started through a PendingIntent outside an
        // activity.
        Intent intent = new Intent(this, PushNotification.class);
        intent.putExtra("APPNAME", appName);
        intent.putExtra("LINK", appLink);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent contentIntent = PendingIntent.getActivity(this,
                AppUtils.notificationRequestCode, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Notification notification;

        if (bitmap != null) {
            NotificationCompat.BigPictureStyle big = new NotificationCompat.BigPictureStyle();
            big.bigPicture(bitmap);
            big.setSummaryText(message);

            notification = new NotificationCompat.Builder(this)
                    .setContentTitle(message)
                    .setContentText(message)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setTicker(message)
                    .setLargeIcon(
                            BitmapFactory.decodeResource(getResources(),
                                    R.drawable.ic_launcher))
                    .setSound(defaultSoundUri).setAutoCancel(true)
                    .setContentIntent(contentIntent).setStyle(big).build();
        } else {
            notification = new NotificationCompat.Builder(this)
                    .setContentTitle(message)
                    .setContentText(message)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setTicker(message)
                    .setLargeIcon(
                            BitmapFactory.decodeResource(getResources(),
                                    R.drawable.ic_launcher))
                    .setSound(defaultSoundUri).setAutoCancel(true)
                    .setContentIntent(contentIntent).build();
        }

        NotificationManager mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id makes a new notification replace the one posted before, instead of adding
        // another.
        mNotificationManager.notify(AppUtils.notificationRequestCode,
                notification);
    }

    /**
     * Passes this service as both ApiClient arguments. The call returns at once, and the
     * notification is posted later from the image callback.
     */
    private void loadBannerAndNotify(String appName, String message,
            String appLink, String imageLink) {
        ApiClient client = new ApiClient(this, this);
        client.loadImage(imageLink, new ImageNotificationCallback(this, appName,
                message, appLink));
    }

    /**
     * getPackageInfo throws NameNotFoundException when no package by that name is installed, which
     * turns the default of true into false.
     */
    private boolean isAppInstalled(String uri) {
        boolean installed = true;
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        String notification = data.getString("data");

        String appName = "";
        String message = "";
        String image = "";
        String appLink = "";

        JSONObject obj;
        // A payload that is not JSON, or that lacks the name, title or link, posts nothing; without
        // a banner the notification has no picture.
        try {
            obj = new JSONObject(notification);
            appName = obj.getString("new_app_name");
            message = obj.getString("title");
            appLink = obj.getString("link");
            image = obj.optString("banner");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        Log.d("GcmPushListener", "From: " + from);
        Log.d("GcmPushListener", "App Name: " + appName);
        Log.d("GcmPushListener", "Title: " + message);
        Log.d("GcmPushListener", "App Link: " + appLink);
        Log.d("GcmPushListener", "Image Link: " + image);

        Log.e("GcmPushListener", "Arrived");

        // Only promote the app when it is not installed yet
        boolean isInstalled = isAppInstalled(appLink);
        Log.e("GcmPushListener", "" + isInstalled);
        // A link that names no installed package, including one that is not a package name at all,
        // counts as not installed and leads to a notification.
        if (!isInstalled) {
            loadBannerAndNotify(appName, message, appLink, image);
        }

    }
}
