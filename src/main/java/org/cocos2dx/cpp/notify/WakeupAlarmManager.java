/*
 * Schedules and cancels the single exact wake-up alarm that fires AlarmReceiver. sendRemind clears
 * the pending alarm first, and AlarmReceiver calls it again after each delivery, which keeps one
 * reminder cycle running.
 */
package org.cocos2dx.cpp.notify;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.cocos2dx.cpp.utils.Tools;

public class WakeupAlarmManager {
    public static void sendRemind(Context context, int remindType) {

        // Both methods build the same intent with request code 0, so their PendingIntents match
        // and cancel removes any earlier alarm before a new one is set.
        stopRemind(context);

        try {
            Intent broadcastIntent = new Intent(context, AlarmReceiver.class);
            PendingIntent pending = PendingIntent.getBroadcast(context, 0, broadcastIntent, 0);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            Long alarmTriggerTime = System.currentTimeMillis();
            // Type 0 fires 15 minutes from now (900,000 ms). Any other type fires at the nearer of
            // the next 12:00 and the next 20:00, both measured in milliseconds. At 14:30, for
            // example, noon is 21.5 hours away and 20:00 is 5.5 hours away, so the alarm rings at
            // 20:00 today.
            if(remindType == 0){
                alarmTriggerTime += 15 * 60 * 1000;
            } else {
                // next 12:00 or 20:00, whichever comes first
                Long secondsToNoon = Tools.getSecondsNextEarlyMorning(12, 0);
                Long secondsToEvening = Tools.getSecondsNextEarlyMorning(20, 0);
                Long secondsUpdated = Math.min(secondsToNoon, secondsToEvening);
                alarmTriggerTime += secondsUpdated;
            }

            // On 6.0 and later this call also fires while the device is in Doze.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTriggerTime, pending);
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTriggerTime, pending);
            }
        } catch (Exception e) {
            Tools.printInfo("alarm Error in sendRemind: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public static void stopRemind(Context context) {
        try {
            Intent broadcastIntent = new Intent(context, AlarmReceiver.class);
            PendingIntent pending = PendingIntent.getBroadcast(context, 0, broadcastIntent, 0);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pending);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
