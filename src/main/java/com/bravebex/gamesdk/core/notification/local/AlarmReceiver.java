/*
 * Turns a fired reminder alarm into a posted notification, then sets up the next alarm. onReceive
 * reads its settings from the alarm intent's extras and fills in defaults from app resources. It
 * checks each resource id with resourceExists and builds one of three layouts, chosen by the style
 * extra. It posts the notification on a high-importance channel. For one or two configured hours,
 * it rebuilds the alarm intent through WakeupAlarmManager and schedules it again, so each firing
 * arms the next one. Any early return skips both the post and the rescheduling.
 */
package com.bravebex.gamesdk.core.notification.local;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import game.cards.solitaire.klondike.fish.R;

import java.util.Calendar;
import java.util.Random;

/**
 * 接收定时通知的广播接收器
 * 根据广播中包含的信息创建通知，并安排下一次通知。支持三种通知风格：
 *
 *    1【自定义布局，显示一行文案】
 *    2【大图风格，显示大图标、标题、文案和一张大图】
 *    3【自定义布局，显示三块内容(背景图，主文案，辅助文案)】
 *
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String TAG = "AlarmReceiver";
    /**
     * Keys of the extras read from the alarm intent. Each one is optional except style, and a
     * missing key falls back to the default resource or value named where it is read.
     */
    private static final String DEFAULT_STYLE_KEY = "style";
    private static final String DEFAULT_REQUESTCODE_KEY = "requestCode";
    private static final String DEFAULT_HOURS = "customHours";
    private static final String DEFAULT_ACTION_NAME = "actionName";
    private static final String DEFAULT_NAME_SPACE = "nameSpace";

    private static final String DEFAULT_CHANNEL_ID = "channelId";
    private static final String DEFAULT_CHANNEL_NAME = "channelName";

    private static final String DEFAULT_SMALL_ICON_KEY = "smallIcon";

    private static final String DEFAULT_LAYOUT_RES_ID_KEY = "layoutResId";
    private static final String DEFAULT_NOTIFY_DESC_KEY = "notifyDesc";
    private static final String DEFAULT_BIG_ICON_KEY = "bigIcon";
    private static final String DEFAULT_BIG_PIC_KEY = "bigPic";
    private static final String DEFAULT_NOTIFY_TITLE_KEY = "notifyTitle";
    private static final String DEFAULT_NOTIFY_DESC_ARRAY_KEY = "notifyDescArray";
    private static final String DEFAULT_NOTIFY_TITLE_ARRAY_KEY = "notifyTitleArray";
    private static final String DEFAULT_NOTIFY_BG_ARRAY_KEY = "notifyBgArray";

    /**
     * Keys written onto the click intent, so that the opened activity can tell which description
     * and which background the tapped notification showed.
     */
    private static final String DEFAULT_KEY_NOTIFY_DESC_INDEX = "notifyDescIndex";
    private static final String DEFAULT_KEY_NOTIFY_BG_INDEX = "notifyBgIndex";

    /**
     * 检查资源ID是否存在
     * @param context 上下文
     * @param resourceId 资源ID
     * @return true表示资源存在，false表示资源不存在
     */
    public static boolean resourceExists(Context context, int resourceId) {
        // 如果资源ID为0，说明该资源不存在
        if (resourceId == 0) {
            // Zero is rejected without touching Resources, so an extra explicitly set to 0 counts
            // as missing rather than throwing.
            return false;
        }
        try {
            // 尝试获取资源名称，如果成功则说明资源存在
            context.getResources().getResourceName(resourceId);
            // getResourceName throws NotFoundException for an id the app's resource table lacks,
            // so success alone proves that the id resolves. It does not check the resource's type.
            return true;
        } catch (Resources.NotFoundException e) {
            // 如果抛出NotFoundException，说明资源不存在
            return false;
        }
    }

    /**
     * Steps, in order: read the extras, validate every resource, build the style-specific
     * notification and click intent, create the channel, post, and then reschedule. A return
     * before the post also skips the rescheduling.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {

        if (intent == null) {
            Log.w(TAG, "onReceive: intent is null");
            return;
        }

        // 检查必要参数style是否存在
        if (!intent.hasExtra(DEFAULT_STYLE_KEY)) {
            Log.w(TAG, "onReceive: style extra is missing");
            return;
        }

        // The hasExtra check above makes the style key required. The 0 here is only the
        // getIntExtra fallback.
        int style = intent.getIntExtra(DEFAULT_STYLE_KEY, 0);

        // A request code of 0 is used when the extra is absent. The same value both cancels and
        // re-registers the broadcast alarm at the end.
        int requestcode = 0;
        if (intent.hasExtra(DEFAULT_REQUESTCODE_KEY)) {
            requestcode = intent.getIntExtra(DEFAULT_REQUESTCODE_KEY, 0);
        }

        // The hasExtra and null check both fall back to {8, 18}. hours[0] is compared with the
        // current hour to pick a description, and the whole array is handed to the next alarm.
        int[] hours = intent.hasExtra(DEFAULT_HOURS) && intent.getIntArrayExtra(DEFAULT_HOURS) != null ? intent.getIntArrayExtra(DEFAULT_HOURS) : new int[]{8, 18};
        // The action becomes the implicit action of the click intent and is passed along unchanged
        // when the next alarm is built.
        String actionName = intent.hasExtra(DEFAULT_ACTION_NAME) ? intent.getStringExtra(DEFAULT_ACTION_NAME) : "Activity.ENTER";
        // nameSpace is not applied to the click intent, which is pinned to this package below. It
        // is only forwarded into the rescheduled alarm intent.
        String nameSpace = intent.hasExtra(DEFAULT_NAME_SPACE) ? intent.getStringExtra(DEFAULT_NAME_SPACE) : context.getPackageName();

        // 提取Channel信息（带默认值）
        int channelidint = intent.hasExtra(DEFAULT_CHANNEL_ID) ? intent.getIntExtra(DEFAULT_CHANNEL_ID, R.string.notify_channel_id) : R.string.notify_channel_id;
        // The channel id and name arrive as string resource ids, not text. They are resolved with
        // getString after validation.
        int channelnameint = intent.hasExtra(DEFAULT_CHANNEL_NAME) ? intent.getIntExtra(DEFAULT_CHANNEL_NAME, R.string.notify_channel_name) : R.string.notify_channel_name;
        // 提取小图标信息（带默认值）
        int smallicon = intent.hasExtra(DEFAULT_SMALL_ICON_KEY) ? intent.getIntExtra(DEFAULT_SMALL_ICON_KEY, R.drawable.notify_small_icon) : R.drawable.notify_small_icon;

        // 验证所有必需的资源是否存在
        if (!resourceExists(context, channelidint)) {
            // As with every check in this method, the return ends this firing without
            // rescheduling, so no further alarm is set for this request code here.
            Log.w(TAG, "Channel ID resource not found: " + channelidint + ", skipping notification");
            return;
        }
        if (!resourceExists(context, channelnameint)) {
            Log.w(TAG, "Channel name resource not found: " + channelnameint + ", skipping notification");
            return;
        }
        if (!resourceExists(context, smallicon)) {
            Log.w(TAG, "Small icon resource not found: " + smallicon + ", skipping notification");
            return;
        }

        // One resolved string both names the channel created below and is passed to every builder,
        // so the notification lands on that channel.
        String channelidstring = context.getString(channelidint);

        // The click intent is resolved by action rather than by class. setPackage limits matching
        // to activities of this app.
        final Intent intenttemp = new Intent(actionName);
        // 限定目标包名为当前应用
        intenttemp.setPackage(context.getPackageName());
        // 添加通知来源标识
        intenttemp.putExtra("isFromNotification", true);
        // FLAG_ACTIVITY_SINGLE_TOP: 如果目标 Activity 已在栈顶，复用并触发 onNewIntent()
        // FLAG_ACTIVITY_CLEAR_TOP: 清除目标 Activity 之上的所有 Activity
        // 组合使用：确保目标 Activity 在栈顶且只有一个实例
        intenttemp.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        
        // These four locals are assigned only in the style 3 branch, where they are carried into
        // the rescheduled custom alarm. Elsewhere they stay 0 or null.
        NotificationCompat.Builder builder;
        int layoutResId = 0;
        int[] bg_array = null;
        int[] title_array = null;
        int[] desc_array = null;
        // 风格1【自定义布局，显示一行文案】
        // 风格2【大图风格，显示大图标、标题、文案和一张大图】
        // 风格3【自定义布局，显示三块内容(背景图，主文案，辅助文案)】
        if (style == WakeupAlarmManager.STYLE_NORMAL) {
            // 提取布局资源ID（带默认值）
            int layoutresid = intent.hasExtra(DEFAULT_LAYOUT_RES_ID_KEY) ? intent.getIntExtra(DEFAULT_LAYOUT_RES_ID_KEY, R.layout.notify_layout) : R.layout.notify_layout;
            // Style 1 reads the layout key, which style 3 also reads. Both default to the same
            // layout but fill different views.
            if (!resourceExists(context, layoutresid)) {
                Log.w(TAG, "Layout resource not found: " + layoutresid + ", skipping notification");
                return;
            }
            // 提取数组资源（带默认值）
            int[] arraytemp = intent.hasExtra(DEFAULT_NOTIFY_DESC_KEY) && intent.getIntArrayExtra(DEFAULT_NOTIFY_DESC_KEY) != null ? intent.getIntArrayExtra(DEFAULT_NOTIFY_DESC_KEY) : new int[]{R.string.notify_desc_1, R.string.notify_desc_2};
            // 验证描述文案资源数组
            for (int resId : arraytemp) {
                // Every id must resolve. A single bad entry skips the whole notification, not just
                // that text.
                if (!resourceExists(context, resId)) {
                    Log.w(TAG, "Description resource not found: " + resId + ", skipping notification");
                    return;
                }
            }
            // Example with the default hours {8, 18}: a firing at 8:xx picks index 0 and one at
            // 18:xx picks index 1. Any hour other than hours[0] also reads index 1.
            int desctemptype = 0;
            if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == hours[0]) {
                desctemptype = 0;
            } else {
                desctemptype = 1;
            }
            // RemoteViews holds only the package name and layout id. The system inflates the
            // layout when it draws the notification.
            RemoteViews notificationLayout = new RemoteViews(context.getPackageName(), layoutresid);

            // getText rather than getString keeps any styling markup in the string resource.
            CharSequence desctemp = context.getText(arraytemp[desctemptype]);
            
            // This branch stores the chosen index plus one: in the default 8 o'clock case the
            // extra is 1. The big-picture branch stores the index unchanged.
            intenttemp.putExtra(DEFAULT_KEY_NOTIFY_DESC_INDEX, desctemptype + 1);
            // Android 12 and later require a mutability flag. Immutable suffices because nothing
            // fills in this intent afterwards. FLAG_UPDATE_CURRENT gives an earlier, still pending
            // intent this reminder's extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intenttemp,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            // 安全地获取视图 ID
            int layoutTitleViewId = context.getResources().getIdentifier(
                    "notification_title", "id", context.getPackageName());
            
            // getIdentifier returns 0 only when this package has no id named notification_title.
            // It does not confirm that the chosen layout contains that view.
            if (layoutTitleViewId == 0) {
                Log.w(TAG, "notification_title view not found in layout, skipping notification");
                return;
            }
            
            notificationLayout.setTextViewText(layoutTitleViewId, desctemp);
            // The text size is forced to 14sp in code, whatever size the layout declares.
            notificationLayout.setTextViewTextSize(layoutTitleViewId, TypedValue.COMPLEX_UNIT_SP, 14.0f);

            // DecoratedCustomViewStyle makes the system draw the standard header and small icon
            // around the custom content view.
            builder = new NotificationCompat.Builder(context, channelidstring)
                    .setSmallIcon(smallicon)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                    .setCustomContentView(notificationLayout)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);

        } else if (style == WakeupAlarmManager.STYLE_BIGPIC) {
            // Style 2 uses a plain title plus the same two-entry description scheme and hour rule
            // as style 1.
            int titleResid = intent.hasExtra(DEFAULT_NOTIFY_TITLE_KEY) ? intent.getIntExtra(DEFAULT_NOTIFY_TITLE_KEY, R.string.notify_title) : R.string.notify_title;
            if (!resourceExists(context, titleResid)) {
                Log.w(TAG, "Title resource not found: " + titleResid + ", skipping notification");
                return;
            }
            int[] descresids = intent.hasExtra(DEFAULT_NOTIFY_DESC_KEY) && intent.getIntArrayExtra(DEFAULT_NOTIFY_DESC_KEY) != null ? intent.getIntArrayExtra(DEFAULT_NOTIFY_DESC_KEY) : new int[]{R.string.notify_desc_1, R.string.notify_desc_2};
            // 验证描述文案资源数组
            for (int resId : descresids) {
                if (!resourceExists(context, resId)) {
                    Log.w(TAG, "Description resource not found: " + resId + ", skipping notification");
                    return;
                }
            }

            // The big icon and big picture are drawable ids. They are checked here and decoded
            // into bitmaps further down.
            int bigIconResId = intent.hasExtra(DEFAULT_BIG_ICON_KEY) ? intent.getIntExtra(DEFAULT_BIG_ICON_KEY, R.drawable.notify_big_icon) : R.drawable.notify_big_icon;
            int bigPicResId = intent.hasExtra(DEFAULT_BIG_PIC_KEY) ? intent.getIntExtra(DEFAULT_BIG_PIC_KEY, R.drawable.notify_big_pic) : R.drawable.notify_big_pic;

            if (!resourceExists(context, bigIconResId)) {
                Log.w(TAG, "Big icon resource not found: " + bigIconResId + ", skipping notification");
                return;
            }
            if (!resourceExists(context, bigPicResId)) {
                Log.w(TAG, "Big picture resource not found: " + bigPicResId + ", skipping notification");
                return;
            }

            // The hour rule is the same as in style 1: hours[0] selects index 0, and every other
            // hour selects index 1.
            int desctemptype = 0;
            if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == hours[0]) {
                desctemptype = 0;
            } else {
                desctemptype = 1;
            }

            CharSequence desctemp = context.getText(descresids[desctemptype]);
            CharSequence titletemp = context.getText(titleResid);

            intenttemp.putExtra(DEFAULT_KEY_NOTIFY_DESC_INDEX, desctemptype);
            // This uses request code 0 and the same click action as the other branches, so it
            // resolves to the same PendingIntent as they do.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intenttemp,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            // 解码大图标和大图
            Bitmap bigIconBitmap = BitmapFactory.decodeResource(context.getResources(), bigIconResId);
            // decodeResource returns null when the resource is not a decodable bitmap, such as an
            // XML or vector drawable. Passing the resource check above is not enough here.
            Bitmap bigPicBitmap = BitmapFactory.decodeResource(context.getResources(), bigPicResId);
            
            if (bigIconBitmap == null) {
                Log.w(TAG, "Failed to decode big icon bitmap, skipping notification");
                return;
            }
            if (bigPicBitmap == null) {
                Log.w(TAG, "Failed to decode big picture bitmap, skipping notification");
                return;
            }

            // bigLargeIcon with null hides the large icon in the expanded view, so only the big
            // picture shows there. The Bitmap cast picks that overload.
            builder = new NotificationCompat.Builder(context, channelidstring)
                    .setSmallIcon(smallicon)
                    .setLargeIcon(bigIconBitmap)
                    .setContentTitle(titletemp)
                    .setContentText(desctemp)
                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(bigPicBitmap)
                            .bigLargeIcon((Bitmap) null))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);
        } else if (style == WakeupAlarmManager.STYLE_CUSTOM) {
            // Style 3 reads three parallel resource arrays and chooses its content at random
            // instead of by hour.
            int layoutResid3 = intent.hasExtra(DEFAULT_LAYOUT_RES_ID_KEY) ? intent.getIntExtra(DEFAULT_LAYOUT_RES_ID_KEY, R.layout.notify_layout) : R.layout.notify_layout;
            if (!resourceExists(context, layoutResid3)) {
                Log.w(TAG, "Layout resource not found: " + layoutResid3 + ", skipping notification");
                return;
            }

            // An absent or null array falls back to a one-element default, so the branch works
            // without any custom arrays.
            int[] bg_arraytemp = intent.hasExtra(DEFAULT_NOTIFY_BG_ARRAY_KEY) && intent.getIntArrayExtra(DEFAULT_NOTIFY_BG_ARRAY_KEY) != null ? intent.getIntArrayExtra(DEFAULT_NOTIFY_BG_ARRAY_KEY) : new int[]{R.drawable.notify_bg};
            int[] title_arraytemp = intent.hasExtra(DEFAULT_NOTIFY_TITLE_ARRAY_KEY) && intent.getIntArrayExtra(DEFAULT_NOTIFY_TITLE_ARRAY_KEY) != null ? intent.getIntArrayExtra(DEFAULT_NOTIFY_TITLE_ARRAY_KEY) : new int[]{R.string.notify_title};
            int[] desc_arraytemp = intent.hasExtra(DEFAULT_NOTIFY_DESC_ARRAY_KEY) && intent.getIntArrayExtra(DEFAULT_NOTIFY_DESC_ARRAY_KEY) != null ? intent.getIntArrayExtra(DEFAULT_NOTIFY_DESC_ARRAY_KEY) : new int[]{R.string.notify_desc_1};

            // 验证所有资源数组
            for (int resId : bg_arraytemp) {
                if (!resourceExists(context, resId)) {
                    Log.w(TAG, "Background resource not found: " + resId + ", skipping notification");
                    return;
                }
            }
            for (int resId : title_arraytemp) {
                if (!resourceExists(context, resId)) {
                    Log.w(TAG, "Title resource not found: " + resId + ", skipping notification");
                    return;
                }
            }
            for (int resId : desc_arraytemp) {
                if (!resourceExists(context, resId)) {
                    Log.w(TAG, "Description resource not found: " + resId + ", skipping notification");
                    return;
                }
            }

            // Example: with three descriptions and two titles, a random descIndex of 2 clamps
            // titleIndex to 1, the last title. Titles pair with descriptions by position while
            // they last.
            int descIndex = desc_arraytemp.length > 0 ? new Random().nextInt(desc_arraytemp.length) : 0;
            int titleIndex = descIndex < title_arraytemp.length ? descIndex : title_arraytemp.length - 1;
            // The background is drawn with its own Random, independently of the text, so any
            // background can appear with any text pair.
            int bgIndex = bg_arraytemp.length > 0 ? new Random().nextInt(bg_arraytemp.length) : 0;

            CharSequence titletemp = context.getText(title_arraytemp[titleIndex]);
            CharSequence desctemp = context.getText(desc_arraytemp[descIndex]);
            int bgResId = bg_arraytemp[bgIndex];

            // Both indices are stored zero-based. The title index is not stored, but it follows
            // from descIndex and the title array length.
            intenttemp.putExtra(DEFAULT_KEY_NOTIFY_DESC_INDEX, descIndex);
            intenttemp.putExtra(DEFAULT_KEY_NOTIFY_BG_INDEX, bgIndex);

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intenttemp,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            // This layout must provide the title, description and background views, which are
            // looked up by name below.
            RemoteViews notificationLayout = new RemoteViews(context.getPackageName(), layoutResid3);
            
            // 安全地获取视图 ID
            int titleViewId = context.getResources().getIdentifier(
                    "notification_title", "id", context.getPackageName());
            int descViewId = context.getResources().getIdentifier(
                    "notification_desc", "id", context.getPackageName());
            int bgViewId = context.getResources().getIdentifier(
                    "notification_bg", "id", context.getPackageName());
            
            // As in style 1, these checks only prove that ids with these names exist in the
            // package, not that this layout uses them.
            if (titleViewId == 0) {
                Log.w(TAG, "notification_title view not found in layout, skipping notification");
                return;
            }
            if (descViewId == 0) {
                Log.w(TAG, "notification_desc view not found in layout, skipping notification");
                return;
            }
            if (bgViewId == 0) {
                Log.w(TAG, "notification_bg view not found in layout, skipping notification");
                return;
            }
            
            notificationLayout.setTextViewText(titleViewId, titletemp);
            notificationLayout.setTextViewText(descViewId, desctemp);
            // The background is set by resource id, so the system loads it when it renders the
            // view, and no bitmap is decoded here.
            notificationLayout.setImageViewResource(bgViewId, bgResId);

            builder = new NotificationCompat.Builder(context, channelidstring)
                    .setSmallIcon(smallicon)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                    .setCustomContentView(notificationLayout)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);

            // 保留布局和资源数组，供重新安排下一次通知使用
            layoutResId = layoutResid3;
            // These arrays are the ones validated above, possibly defaults, so the next custom
            // alarm always receives non-null arrays.
            bg_array = bg_arraytemp;
            title_array = title_arraytemp;
            desc_array = desc_arraytemp;
        } else {
            // An unknown style neither posts nor reschedules, so the alarm chain for this request
            // code stops here.
            Log.w(TAG, "Unsupported notification style: " + style);
            return;
        }

        // The fully qualified name is needed because this package has its own NotificationManager
        // class, the one used by NotificationSdk.
        android.app.NotificationManager notificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // 适配8.0设备
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not change its importance. Later
            // runs only refresh its name.
            NotificationChannel mChannel = new NotificationChannel(channelidstring, 
                    context.getString(channelnameint), 
                    android.app.NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
        }
        // The defaults and flags are edited on the built object. On Android 8.0 and later the
        // channel's settings decide the sound, so DEFAULT_SOUND acts on older versions.
        Notification notification = builder.build();
        //播放默认提示音，点击后自动清除
        notification.defaults |= Notification.DEFAULT_SOUND;
        // The post that follows uses the current milliseconds cut to an int as its id. Reminders
        // posted at different moments therefore get separate ids and stack rather than replace
        // each other.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        //发出通知
        notificationManager.notify((int) System.currentTimeMillis(), notification);
        
        // 重新安排下一次通知
        if (style == WakeupAlarmManager.STYLE_CUSTOM) {
            // style 3 的特殊处理
            Log.d("WakeupAlarmManager", "Into sendCustomRemindByHours");
            // Rescheduling happens only for one or two hours. A longer or empty array still posts
            // this notification but arms no next alarm.
            if (hours != null && hours.length != 0 && hours.length < 3) {
                // As in sendCustomAlarmRemind, the request code is cancelled before scheduling, so
                // one alarm stays registered for it.
                WakeupAlarmManager.cancelAlarm(context, requestcode);
                // 0 is passed as the day offset, where sendCustomAlarmRemind passes repeateDays.
                Calendar customRemindCalendar = WakeupAlarmManager.nextAlarmTime(hours, 0);
                Log.d("WakeupAlarmManager", "Remind Date " + customRemindCalendar.getTime());
                
                try {
                    // The rebuilt intent carries the same hours, layout, arrays, action and
                    // namespace, so the next firing repeats this configuration and draws new
                    // random indices.
                    Intent customintent = WakeupAlarmManager.buildCustomAlarmIntent(context, hours, layoutResId, requestcode, bg_array, title_array, desc_array, actionName, nameSpace);
                    // Without FLAG_UPDATE_CURRENT, an existing matching PendingIntent for this
                    // request code keeps its original extras.
                    PendingIntent custompendingIntent = PendingIntent.getBroadcast(context, requestcode, customintent, PendingIntent.FLAG_IMMUTABLE);
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    WakeupAlarmManager.scheduleAlarm(alarmManager, customRemindCalendar, custompendingIntent, "Send next alarm");
                } catch (Exception e) {
                    // The failure is only logged. The notification is already posted, but no next
                    // alarm is set, so the daily chain ends until the app schedules again.
                    Log.e("WakeupAlarmManager", "Alarm error in sendCustomRemindByHours: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        } else {
            // 普通样式的处理
            Log.d("WakeupAlarmManager", "Into sendRemindByHours");
            if (hours != null && hours.length != 0 && hours.length < 3) {
                WakeupAlarmManager.cancelAlarm(context, requestcode);
                // The day offset 0 matches the custom branch, so styles 1 and 2 are also
                // rescheduled within the current cycle of hours.
                Calendar remindCalendar = WakeupAlarmManager.nextAlarmTime(hours, 0);
                Log.d("WakeupAlarmManager", "Remind Date " + remindCalendar.getTime());
                
                try {
                    // buildAlarmIntent receives hours, style, request code, action and namespace.
                    // The channel, icon, layout and description ids resolved above are not passed
                    // to it.
                    Intent alarmIntent = WakeupAlarmManager.buildAlarmIntent(context, hours, style, requestcode, actionName, nameSpace);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestcode, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    WakeupAlarmManager.scheduleAlarm(alarmManager, remindCalendar, pendingIntent, "Send next alarm");
                } catch (Exception e) {
                    // As in the custom branch, a failure leaves the notification shown but sets no
                    // next alarm for this request code.
                    Log.e("WakeupAlarmManager", "Alarm error in sendRemindByHours: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }
}
