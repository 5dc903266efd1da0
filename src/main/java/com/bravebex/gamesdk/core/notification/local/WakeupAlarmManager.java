/*
 * Works out when daily wake-up alarms should fire, builds the broadcast intents that carry
 * notification resource ids to AlarmReceiver, and hands them to the system AlarmManager. Callers
 * build an intent, wrap it in a PendingIntent, compute a time with nextAlarmTime, then pass both
 * to scheduleAlarm. scheduleCancelAlarm sets a second alarm aimed at CancelAlarmReceiver with the
 * same request code. cancelAlarm removes a scheduled AlarmReceiver alarm by that request code. The
 * three static hour arrays are shared mutable state that setHours replaces per style.
 */
package com.bravebex.gamesdk.core.notification.local;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Arrays;
import java.util.Calendar;

public class WakeupAlarmManager{
    private static final String TAG = "WakeupAlarmManager";
    public static final int STYLE_NORMAL = 1;
    public static final int STYLE_BIGPIC = 2;
    public static final int STYLE_CUSTOM = 3;

    /**
     * Default hours for each style are 12 and 18. setHours swaps in the caller's array reference,
     * and nextAlarmTime sorts whatever array it receives in place, so passing these fields
     * reorders them.
     */
    public static int[] normalHours = {12,18};
    public static int[] bigPicHours = {12,18};
    public static int[] customHours = {12,18};

    /**
     * 计算下一个闹钟时间
     * @param hours 闹钟时间
     * @param dayAdd 增加的天数
     */
    public static Calendar nextAlarmTime(int[] hours, int dayAdd) {
        // Starts from the current moment; with dayAdd > 0 the date moves ahead but the time of day
        // stays the current one, so the hour comparison below still uses the present hour.
        Calendar calendar = Calendar.getInstance();
        if (dayAdd > 0) {
            calendar.add(Calendar.DAY_OF_YEAR, dayAdd);
        }

        // Sorting in place lets the loop pick the earliest later hour and lets hours[0] serve as
        // the earliest hour. It also reorders the caller's array, and hours must hold at least one
        // element.
        Arrays.sort(hours);
        int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
        int nextHour = -1;

        // Uses a strict comparison, so an hour equal to the current hour counts as already past.
        // Example: hours {18,12} at 14:30 sort to {12,18}, giving 18:00:00 today; at 18:05 nothing
        // is later, so the fallback below gives 12:00:00 tomorrow.
        for (int hour : hours) {
            if (hour > nowHour) {
                nextHour = hour;
                break;
            }
        }

        if (nextHour < 0) { // 闹钟已经全部响过，置为最早的一个闹钟
            nextHour = hours[0];
            // When dayAdd is positive the date was already shifted above, so only the same-day
            // case adds a day here.
            if (dayAdd == 0) {
                calendar.add(Calendar.DAY_OF_YEAR, 1); // 最早的闹钟置到明天
            }
        }

        calendar.set(Calendar.HOUR_OF_DAY, nextHour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Log.d(TAG,("Computed Calendar: " + calendar.getTime()));
        return calendar;
    }

    /**
     * 设置闹钟时间
     * @param hours 闹钟时间
     * @param style 闹钟样式
     */
    public static void setHours(int[] hours,int style) {
        // A null or empty array is ignored, which keeps the stored arrays non-empty for
        // nextAlarmTime. An unknown style is ignored as well.
        if (hours == null || hours.length == 0) {
            return;
        }
        switch (style) {
            case STYLE_NORMAL: {
                normalHours = hours;
                break;
            }
            case STYLE_BIGPIC: {
                bigPicHours = hours;
                break;
            }
            case STYLE_CUSTOM: {
                customHours = hours;
                break;
            }
            default:
                break;
        }
    }

    /**
     * 开启闹钟
     */
    public static void scheduleAlarm(AlarmManager am, Calendar calendar, PendingIntent pendingIntent, String logInfo) {
        // RTC_WAKEUP counts in wall-clock milliseconds and wakes the device, and
        // setAndAllowWhileIdle lets the alarm fire in idle mode. The firing time is not exact.
        am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        Log.d(TAG,logInfo);
    }

    /**
     * 设置取消闹钟的闹钟
     * @param dayAdd 距取消的天数
     */
    public static void scheduleCancelAlarm(Context context,int dayAdd,int requireCode) {
        // The cancel time is dayAdd days from now at the current time of day. It is not rounded to
        // an hour.
        Calendar cancelCalendar = Calendar.getInstance();
        cancelCalendar.add(Calendar.DAY_OF_YEAR, dayAdd);
        try {
            Intent cancelIntent = new Intent(context, CancelAlarmReceiver.class);
            cancelIntent.putExtra("requestCode", requireCode);
            // The PendingIntent targets CancelAlarmReceiver, so it is a different PendingIntent
            // from the AlarmReceiver one even though both use the same request code. The code is
            // also placed in an extra so the receiver can tell which alarm to cancel.
            PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(context, requireCode, cancelIntent, PendingIntent.FLAG_MUTABLE);
            AlarmManager cancelAm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            scheduleAlarm(cancelAm, cancelCalendar, cancelPendingIntent, "Set Cancel Alarm Success");
        } catch (Exception e) {
            Log.d(TAG,"Error in cancel Alarm: "+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 创建intent
     * @param hours 闹钟时间
     * @param style 闹钟样式
     */
    public static Intent buildAlarmIntent(Context context, int[] hours, int style, int requireCode, String actionName, String nameSpace){
        // getIdentifier returns 0 for a resource name missing from nameSpace, so the receiver can
        // get 0 in any of these id extras.
        Intent intent = new Intent(context, AlarmReceiver.class);
        //设置样式
        intent.putExtra("style", style);
        intent.putExtra("requestCode",requireCode);
        // Only the normal style gets a layout id and only the big-picture style gets a picture id.
        // Any other style value gets neither extra.
        if (style == STYLE_NORMAL){
            //设置通知栏布局
            intent.putExtra("layoutResId",context.getResources().getIdentifier("notify_layout","layout",nameSpace));
        } else if (style == STYLE_BIGPIC){
            //设置通知栏大图ID
            intent.putExtra("bigPic",context.getResources().getIdentifier("notify_big_pic","drawable",nameSpace));
        }
        //设置闹钟时间
        intent.putExtra("customHours", hours);
        intent.putExtra("actionName", actionName);
        intent.putExtra("nameSpace", nameSpace);
        //设置通知渠道id：notify_channel_id
        intent.putExtra("channelId", context.getResources().getIdentifier("notify_channel_id","string",nameSpace));
        //设置通知渠道名称：notify_channel_name
        intent.putExtra("channelName", context.getResources().getIdentifier("notify_channel_name","string",nameSpace));
        //设置通知标题：notify_title
        intent.putExtra("notifyTitle", context.getResources().getIdentifier("notify_title", "string", nameSpace));
        //设置小图标：notify_small_icon
        intent.putExtra("smallIcon", context.getResources().getIdentifier("notify_small_icon", "drawable", nameSpace));
        //设置大图标：notify_big_icon
        intent.putExtra("bigIcon", context.getResources().getIdentifier("notify_big_icon", "drawable", nameSpace));
        //设置通知具体内容：notify_desc_1和notify_desc_2
        int[] descIds = {context.getResources().getIdentifier("notify_desc_1", "string", nameSpace),
                context.getResources().getIdentifier("notify_desc_2", "string", nameSpace)
        };
        // Carries exactly two description string ids, notify_desc_1 followed by notify_desc_2.
        intent.putExtra("notifyDesc", descIds);
        return intent;
    }

    /**
     * 创建自定义样式的intent
     * @param hours 闹钟时间
     * @param notifyBgArray 所有标题内容使用的资源图片id集合
     * @param notifyTitleArray 所有标题使用的字符串id集合
     * @param notifyDescArray 所有标题内容id集合
     */
    public static Intent buildCustomAlarmIntent(Context context, int[] hours, int layoutResId,int requireCode,
           int[] notifyBgArray,int[] notifyTitleArray,int[] notifyDescArray, String actionName, String nameSpace){
        // Unlike buildAlarmIntent, the style is fixed to custom and the layout, backgrounds,
        // titles and descriptions come from the caller instead of being looked up by name.
        Intent intent = new Intent(context, AlarmReceiver.class);
        //设置样式，使用Custom样式
        intent.putExtra("style", STYLE_CUSTOM);
        intent.putExtra("requestCode",requireCode);
        intent.putExtra("customHours", hours);
        intent.putExtra("actionName", actionName);
        intent.putExtra("nameSpace", nameSpace);
        intent.putExtra("layoutResId", layoutResId);
        intent.putExtra("notifyBgArray",notifyBgArray);
        //设置通知渠道id：notify_channel_id
        intent.putExtra("channelId", context.getResources().getIdentifier("notify_channel_id","string",nameSpace));
        //设置通知渠道名称：notify_channel_name
        intent.putExtra("channelName", context.getResources().getIdentifier("notify_channel_name","string",nameSpace));
        //设置小图标：notify_small_icon
        intent.putExtra("smallIcon", context.getResources().getIdentifier("notify_small_icon", "drawable", nameSpace));
        //设置大图标：notify_big_icon
        intent.putExtra("bigIcon", context.getResources().getIdentifier("notify_big_icon", "drawable", nameSpace));
        //设置通知标题集合
        intent.putExtra("notifyTitleArray", notifyTitleArray);
        //设置通知具体内容集合
        intent.putExtra("notifyDescArray", notifyDescArray);
        return intent;
    }

    /**
     * 删除闹钟
     */
    public static void cancelAlarm(Context context, int requireCode) {
        try {
            Intent intent = new Intent(context, AlarmReceiver.class);
            // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so an unknown
            // request code does nothing. Matching ignores extras, so this bare intent finds the
            // one built by either build method with the same request code.
            PendingIntent pintent = PendingIntent.getBroadcast(context, requireCode, intent,PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (pintent != null) {
                alarm.cancel(pintent);
                Log.d(TAG, "Cancel Current Alarm");
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
