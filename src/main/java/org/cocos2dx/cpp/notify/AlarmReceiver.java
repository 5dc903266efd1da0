/*
 * Handles the scheduled alarm broadcast. It builds a high-priority notification from a custom
 * layout and posts it. Tapping the notification opens AppActivity with the from_notify extra set
 * to true. It then asks WakeupAlarmManager to set the next alarm, so each delivery arms the
 * following one.
 */
package org.cocos2dx.cpp.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import game.cards.solitaire.klondike.fish.R;

import org.cocos2dx.cpp.AppActivity;

public class AlarmReceiver extends BroadcastReceiver {

    public static final String NOTIFICATION_CHANNEL_ID = "diamond_star_nc_1";
    public static final String NOTIFICATION_OPEN_APP_KEY = "from_notify";

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent openAppIntent = new Intent(context, AppActivity.class);
        openAppIntent.putExtra(NOTIFICATION_OPEN_APP_KEY, true);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, openAppIntent, 0);

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.layout_notification);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.notify_icon)
                .setContent(contentView)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);

        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On 8.0 and later, the channel id from the string resource replaces
            // NOTIFICATION_CHANNEL_ID given to the builder. It must equal the id of the channel
            // created below, or the notification is not shown.
            builder.setChannelId((String) context.getText(R.string.notify_channel_id));
            notification = builder.build();
        }
        else {
            notification = builder.build();
        }

        notification.defaults |= Notification.DEFAULT_SOUND;
        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // A fixed id makes each new reminder replace the previous one instead of stacking.
        int notifyId = 1001;
        NotificationManager notifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Creating a channel whose id already exists is allowed, so repeating it on every alarm is
        // fine. On 8.0 and later the channel must exist before notify is called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence channelName  = context.getText(R.string.notify_channel_name);
            int importance     = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel((String) context.getText(R.string.notify_channel_id), channelName, importance);
            notifyMgr.createNotificationChannel(mChannel);
        }

        notifyMgr.notify(notifyId, notification);

        // schedule the next reminder
        WakeupAlarmManager.sendRemind(context, 1);
    }
}
