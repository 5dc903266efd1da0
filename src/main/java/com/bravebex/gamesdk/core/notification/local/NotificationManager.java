/*
 * Schedules a repeating-style local reminder through WakeupAlarmManager, using the activity stored
 * by init. sendAlarmRemind first checks the notification permission. It then stores the hours,
 * clears the earlier alarm with the same request code, builds the broadcast intent, schedules it,
 * and optionally schedules a cancel alarm. init must run before sendAlarmRemind, because
 * sendAlarmRemind reads the activity's application context.
 */
package com.bravebex.gamesdk.core.notification.local;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.util.Calendar;

/**
 * Local notification manager behind NotificationSdk (not android.app's NotificationManager):
 * keeps the activity and schedules the plain-style reminders.
 */
public class NotificationManager {
    /**
     * Static and set only by init. It stays null until then, so sendAlarmRemind would throw a
     * NullPointerException.
     */
    public static Activity activity;

    public static void init(Activity activity) {
        NotificationManager.activity = activity;
    }

    /**
     * Android 13 and later need POST_NOTIFICATIONS granted; earlier versions need nothing.
     */
    public static boolean hasNotificationPermission(Context context) {
        // The version check runs first. Below API 33 the permission is never looked up, because it
        // does not exist there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Schedules the plain-style reminder for the next of the given hours, in the same steps as
     * NotificationSdk.sendCustomAlarmRemind; the caller's small icon goes with the intent.
     */
    public static void sendAlarmRemind(int[] hours, int repeateDays, int cancelCode, int requestCode, int smallIcon, String actionName, String nameSpace) {
        Context context = activity.getApplicationContext();
        if (hasNotificationPermission(context)) {
            // normalHours is read after setHours, so the next lines see the hours set by this
            // call.
            WakeupAlarmManager.setHours(hours, WakeupAlarmManager.STYLE_NORMAL);
            int[] normalHours = WakeupAlarmManager.normalHours;
            // Runs before the new PendingIntent is made, with the same requestCode that the
            // PendingIntent uses.
            WakeupAlarmManager.cancelAlarm(context, requestCode);
            Calendar calendar = WakeupAlarmManager.nextAlarmTime(normalHours, repeateDays);
            try {
                Intent intent = WakeupAlarmManager.buildAlarmIntent(context, normalHours, WakeupAlarmManager.STYLE_NORMAL, requestCode, actionName, nameSpace);
                intent.putExtra("smallIcon", smallIcon);
                // Extras do not count when PendingIntents are matched. With no update flag, an
                // existing PendingIntent with this requestCode and an equal intent is returned as
                // it was, keeping its old extras.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                WakeupAlarmManager.scheduleAlarm(alarmManager, calendar, pendingIntent, "Set Wakeup Alarm Success");
            } catch (Exception e) {
                Log.d("WakeupAlarmManager", "sendAlarmRemind: Error in sendAlarmRemind : " + e.getMessage());
                // Any failure in building or scheduling ends the call here. No cancel alarm is set
                // and no success is logged.
                return;
            }
            // A cancelCode of 0 or below means the reminder gets no cancel alarm.
            if (cancelCode > 0) {
                WakeupAlarmManager.scheduleCancelAlarm(context, cancelCode, requestCode);
            }
            Log.i("NotificationManager", "Alarm Send Success!");
        } else {
            // Without the permission nothing is scheduled. The only trace is this log line.
            Log.e("NotificationManager", "Lack Notification Permission.");
        }
    }
}
