/*
 * Connects IndexActivity's weekly-notification toggle to the ProgressCallback interface.
 * setProgress records the chosen state in the activity's alarmEnabled flag. finish then saves that
 * state, reschedules or cancels the weekly alarm, and reports the change to analytics. fail puts
 * the flag back to the saved setting. setProgress has to run before finish, or finish acts on a
 * stale flag.
 */
package com.telmerix.pashtodrama;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.telmerix.callback.ProgressCallback;

class IndexToggleListener implements ProgressCallback {

    private final IndexActivity activity;

    IndexToggleListener(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setProgress(int event) {
        // Event 0 means the weekly alarm is on; any other value means it is off.
        if (event == 0) {
            activity.alarmEnabled = true;
        } else {
            activity.alarmEnabled = false;
        }
    }

    @Override
    public void finish() {
        // Nothing happens unless the recorded choice differs from the stored setting, so a
        // repeated finish with no change neither reschedules nor sends another analytics event.
        if (activity.settingsManager.isWeekly() != activity.alarmEnabled) {
            activity.settingsManager.setWeekly(activity.alarmEnabled);
            String status;
            if (activity.alarmEnabled) {
                // The current alarm is cancelled before a new one is scheduled, so turning the
                // alarm on starts from no pending alarm.
                activity.cancelWeeklyAlarm();
                activity.scheduleWeeklyAlarm();
                status = "On";
            } else {
                activity.cancelWeeklyAlarm();
                status = "Off";
            }
            Tracker tracker = ((Global) activity.getApplication()).getTracker(TrackerType.APP_TRACKER);
            tracker.send(
                    new HitBuilders.EventBuilder().setCategory(AppUtils.notificationTitle).setAction(status).setLabel(AppUtils.notificationChannelName).build());
        }
    }

    @Override
    public void fail() {
        activity.alarmEnabled = activity.settingsManager.isWeekly();
    }

}
