/*
 * Holds app-wide public static constants (request codes, store links, share and notification
 * texts) and small stateless helpers that each take a Context: a centered short toast, a
 * connectivity check, and a two-letter country lookup from the SIM or the network. The helpers
 * share no state with each other. The static fields are not final, so any caller can reassign them
 * for the whole process.
 */
package com.telmerix.pashtodrama;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.widget.Toast;

import com.telmerix.model.VideoItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

public class AppUtils {

    public static int rateRequestCode = 1010;
    public static int shareRequestCode = 1010;
    public static int notificationRequestCode = 1212;

    public static String appName = "Pashto Drama";
    public static String shareMessage = "Pashto Drama\nDownload Free Now\nhttps://play.google.com/store/apps/details?id=com.telmerix.pashtodrama";
    public static String marketUrl = "market://details?id=com.telmerix.pashtodrama";
    public static String webUrl = "http://play.google.com/store/apps/details?id=com.telmerix.pashtodrama";
    public static String developerUrl = "https://play.google.com/store/apps/developer?id=Mobi+Earner";
    public static String notificationChannelName = "Weekly Notification";
    public static String notificationTitle = "Pashto Drama Notification";
    public static String notificationText = "Check Weekly Updated Pashto Drama";
    public static String weeklyNotificationText = "Weekly Pashto Drama Notification";

    public static String notificationTag = "Pashto_Drama";
    public static String apiKey = "YOUR_API_KEY";

    /**
     * Keeps the first VideoItem for each title, in list order, and returns a new list while
     * leaving the input as it was. Items with equal titles are dropped even when their ids differ.
     */
    public static ArrayList<VideoItem> removeDuplicates(ArrayList<VideoItem> list) {
        ArrayList<VideoItem> newList = new ArrayList<VideoItem>();
        HashSet<String> set = new HashSet<String>();
        for (VideoItem listElement : list) {
            // A HashSet lookup keeps the pass linear in the list size. A null title is stored like
            // any other key, so only the first item with a null title is kept.
            if (!set.contains(listElement.title)) {
                newList.add(listElement);
                set.add(listElement.title);
            }
        }
        return newList;
    }

    public static void showCenteredToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        // Gravity.CENTER with zero x and y offsets places the toast in the middle of the screen
        // instead of its default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null test must come
        // first. A network that exists but is not yet connected also yields false.
        return ni != null && ni.isConnected();
    }

    public static String getSimCountryCode(Context context) {
        // Returns a lowercase two-letter ISO country code, or the empty string when neither source
        // gives one or any call throws.
        String countryCode = "";
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simCountry = manager.getSimCountryIso();
            // The SIM country is preferred, and the length check rejects empty or malformed
            // values. Locale.US keeps the lowercasing the same whatever the device locale is, so
            // "PK" always becomes "pk".
            if (simCountry != null && simCountry.length() == 2) {
                countryCode = simCountry.toLowerCase(Locale.US);
            } else if (manager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String networkCountry = manager.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) {
                    countryCode = networkCountry.toLowerCase(Locale.US);
                }
            }
        } catch (Exception ignored) {
        }

        return countryCode;
    }

}
