package com.bravebex.gamesdk.core.notification.local;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 用于接收取消闹钟的广播类
 */

public class CancelAlarmReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            
            //新建意图，意图指向到接收通知广播的类
            final Intent intenttemp = new Intent(context, AlarmReceiver.class);

            //新建不可变的延迟意图，用于取消重复性定时通知
            PendingIntent pi = PendingIntent.getBroadcast(context, intent.getIntExtra("requestCode", 0), intenttemp, PendingIntent.FLAG_IMMUTABLE);

            //取消闹钟
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // AlarmManager.cancel matches by request code and Intent.filterEquals, which ignores
            // extras. The reminder's request code comes with the cancel alarm's intent, so only
            // that reminder's alarm is removed.
            if (pi != null) {
                alarmManager.cancel(pi);
                Log.d("CancelAlarmReceiver", "Cancel Alarm Success!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
