package com.bravebex.gamesdk.core.notification.local;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

/**
 * 通知SDK入口类
 * <p>说明：<p/>
 * <ul>
 * 该通知采用AlarmManager进行定时通知
 * <ul/>
 */
public class NotificationSdk {

    /**
     * 初始化通知管理器
     *
     * @param activity 用于初始化通知管理器的activity
     */
    public static void init(Activity activity) {
        // This must run before cancelAlarmRemind or sendCustomAlarmRemind, which read
        // NotificationManager.activity. This NotificationManager is the class in this package, not
        // android.app's.
        NotificationManager.init(activity);
    }

    /**
     * 用于根据时间发送定时通知
     *
     * @param hours       指定时间的数组,看自己的需求
     * @param repeateDays 需要重播的天数
     * @param cancelCode  取消码，大于0时定时取消对应请求码的通知
     * @param requestCode 请求码，根据对不同的专注时间的定时通知赋予不同的请求码
     * @param smallIcon   小图标
     * @param actionName  输入Activity的时候用到的跳转Activity的intent的名字
     * @param nameSpace   点击通知的时候跳转的Activity所在的包名
     */
    public static void sendAlarmRemind(int[] hours, int repeateDays, int cancelCode, int requestCode, int smallIcon, String actionName, String nameSpace) {
        NotificationManager.sendAlarmRemind(hours, repeateDays, cancelCode, requestCode, smallIcon, actionName, nameSpace);
    }

    /**
     * 取消定时通知
     *
     * @param requestCode 取消通知对应的定时通知的请求码
     */
    public static void cancelAlarmRemind(int requestCode) {
        Context context = NotificationManager.activity.getApplicationContext();
        WakeupAlarmManager.cancelAlarm(context, requestCode);
        Log.i("NotificationManager", "Alarm Cancel Success!");
    }

    /**
     * 定制的通知发送方法
     * <p>注意：点击通知的跳转的Activity是由上层进行传入</p>
     *
     * @param hours                        指定时间的数组,看自己的需求
     * @param repeateDays                  需要重播的天数
     * @param cancelCode                   取消码，大于0时定时取消对应请求码的通知
     * @param requestCode                  请求码，根据对不同的专注时间的定时通知赋予不同的请求码
     * @param notificationLayoutResId      通知布局的资源id
     * @param notifyStyleBackgroundResArray 通知风格3的背景图资源id数组
     * @param notifyStyleTitleResArray     通知风格3的标题文字资源id数组
     * @param notifyStyleDescResArray      通知风格3的内容文字资源id数组
     * @param actionName                   输入Activity的时候用到的跳转Activity的intent的名字
     * @param nameSpace                    点击通知的时候跳转的Activity所在的包名
     */
    public static void sendCustomAlarmRemind(int[] hours, int repeateDays, int cancelCode, int requestCode, int notificationLayoutResId, int[] notifyStyleBackgroundResArray, int[] notifyStyleTitleResArray, int[] notifyStyleDescResArray, String actionName, String nameSpace) {
        Context context = NotificationManager.activity.getApplicationContext();
        final boolean hasPermission = NotificationManager.hasNotificationPermission(context);
        if (hasPermission) {
            // setHours stores the hours as STYLE_CUSTOM. The stored WakeupAlarmManager.customHours,
            // not the argument, is scheduled below.
            WakeupAlarmManager.setHours(hours, WakeupAlarmManager.STYLE_CUSTOM);
            int[] customHours = WakeupAlarmManager.customHours;
            // Cancel first so the same requestCode ends with a single pending alarm. If building
            // or scheduling then throws, it is logged, no alarm remains for this requestCode and
            // the method returns without reporting success.
            WakeupAlarmManager.cancelAlarm(context, requestCode);
            Calendar customCalendar = WakeupAlarmManager.nextAlarmTime(customHours, repeateDays);
            try {
                PendingIntent custompendingIntent;
                Intent customIntent = WakeupAlarmManager.buildCustomAlarmIntent(context, customHours, notificationLayoutResId, requestCode, notifyStyleBackgroundResArray, notifyStyleTitleResArray, notifyStyleDescResArray, actionName, nameSpace);
                custompendingIntent = PendingIntent.getBroadcast(context, requestCode, customIntent, PendingIntent.FLAG_IMMUTABLE);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                WakeupAlarmManager.scheduleAlarm(alarmManager, customCalendar, custompendingIntent, "Set Wakeup Alarm Success");
            } catch (Exception e) {
                Log.d("WakeupAlarmManager", "sendCustomRemind: Error in sendCustomRemind : " + e.getMessage());
                e.printStackTrace();
                return;
            }
            // 定时注册取消工作
            if (cancelCode > 0) {
                // A cancelCode of 0 or less schedules no cancel, so the reminder keeps repeating.
                WakeupAlarmManager.scheduleCancelAlarm(context, cancelCode, requestCode);
            }
            Log.i("NotificationManager", "Alarm Send Success!");
        } else {
            // Without permission nothing is cancelled or scheduled, so an earlier alarm for this
            // requestCode keeps firing.
            Log.e("NotificationManager", "Lack Notification Permission.");
        }
    }

}
