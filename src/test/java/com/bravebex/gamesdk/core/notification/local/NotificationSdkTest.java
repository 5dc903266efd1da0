/*
 * Exercises local reminders from scheduling to display using Robolectric's alarm and notification
 * shadows. A test schedules through `NotificationSdk`, then sends the scheduled alarm's
 * PendingIntent itself to act as the system firing it. It then reads back the posted notification,
 * its texts rendered from the RemoteViews, and the alarms left behind. Other tests cover the
 * permission check, cancelling by request code, the cancel-after-days alarm, the tap intent,
 * `WakeupAlarmManager.nextAlarmTime`, and the receiver's refusals of bad intents.
 */
package com.bravebex.gamesdk.core.notification.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import game.cards.solitaire.klondike.fish.R;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.TestApp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationSdkTest {
    private Application app;
    private ShadowAlarmManager alarms;
    /**
     * The current local hour, read once per test; the schedules below are built relative to it so
     * they work at any time of day.
     */
    private int hourNow;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        TestApp.start();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        hourNow = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    private List<Notification> posted() {
        // Every notification posted so far; each test reads index 0 as the one its fired alarm
        // produced.
        return shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        // Sending the operation by hand stands in for the alarm going off, and the following idle
        // lets the receiver's work finish. The shadow's alarm list is not changed by this.
        alarm.operation.send();
        TestApp.idle();
    }

    private String text(Notification notification, int viewId) {
        FrameLayout parent = new FrameLayout(app);
        // Inflates the notification's RemoteViews into a throwaway parent so a TextView's actual
        // text can be read.
        return ((TextView) notification.contentView.apply(app, parent).findViewById(viewId)).getText().toString();
    }

    @Test
    public void plainReminderIsScheduledPostedAndScheduledAgain() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The request code here is 5, and the only hour is the one after now, so the alarm must
        // land within the next hour.
        NotificationSdk.sendAlarmRemind(new int[] {(hourNow + 1) % 24}, 0, 0, 5, R.drawable.notify_big_icon, "Activity.ENTER", app.getPackageName());

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        long untilAlarm = alarm.triggerAtTime - System.currentTimeMillis();
        assertTrue("at the next full hour", untilAlarm > 0 && untilAlarm <= 3600_000L);

        fire(alarm);
        Notification notification = posted().get(0);
        assertEquals("daily_reminder", notification.getChannelId());
        assertEquals(R.drawable.notify_big_icon, notification.getSmallIcon().getResId());
        assertEquals(app.getString(R.string.notify_desc_2), text(notification, R.id.notification_title));
        // After firing, exactly one alarm is expected, which means the receiver sets the next
        // reminder.
        assertEquals("the next alarm is set", 1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void customReminderUsesTheCallersArrays() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // A custom layout with one background, one title and one description array; the test
        // expects those texts in the posted views.
        NotificationSdk.sendCustomAlarmRemind(new int[] {hourNow, (hourNow + 6) % 24}, 0, 0, 6, R.layout.notify_layout,
                new int[] {R.drawable.notify_bg}, new int[] {R.string.app_name}, new int[] {R.string.notify_desc_1},
                "Activity.ENTER", app.getPackageName());

        fire(alarms.getNextScheduledAlarm());
        Notification notification = posted().get(0);
        assertEquals(app.getString(R.string.app_name), text(notification, R.id.notification_title));
        assertEquals(app.getString(R.string.notify_desc_1), text(notification, R.id.notification_desc));
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void withoutPermissionNothingIsScheduled() {
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        NotificationSdk.sendAlarmRemind(new int[] {9}, 0, 0, 5, R.drawable.notify_small_icon, "Activity.ENTER", app.getPackageName());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // The refusal is only visible in the log, so the test checks the log message.
        assertEquals("Lack Notification Permission.", ShadowLog.getLogsForTag("NotificationManager").get(0).msg);
    }

    @Test
    public void cancellingRemovesThatCodesAlarmAndTheCancelAlarmStopsItsReminder() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        NotificationSdk.sendAlarmRemind(new int[] {9}, 0, 0, 3, R.drawable.notify_small_icon, "Activity.ENTER", app.getPackageName());
        // Cancelling with the same request code, 3, is expected to clear its alarm.
        NotificationSdk.cancelAlarmRemind(3);
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // With 2 in this position, a second alarm aimed at `CancelAlarmReceiver` is set alongside
        // the reminder.
        NotificationSdk.sendAlarmRemind(new int[] {9}, 0, 2, 7, R.drawable.notify_small_icon, "Activity.ENTER", app.getPackageName());
        assertEquals(2, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm cancel = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().endsWith("CancelAlarmReceiver")) {
                cancel = alarm;
            }
        }
        // The one-minute pad keeps the integer division from falling to 1 when the alarm is
        // slightly under two days ahead. For example, (172_799_000 + 60_000) / 86_400_000 = 2.
        assertEquals(2, (cancel.triggerAtTime - System.currentTimeMillis() + 60_000) / 86400_000L);
        fire(cancel);
        // The fired cancel alarm stays in the shadow's list, so any other alarm left there would
        // mean the reminder was not removed.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            assertEquals("only the fired cancel alarm is left", cancel, alarm);
        }
    }

    @Test
    public void tappingTheNotificationOpensTheGame() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        NotificationSdk.sendAlarmRemind(new int[] {9}, 0, 0, 5, R.drawable.notify_small_icon, "Activity.ENTER", app.getPackageName());
        fire(alarms.getNextScheduledAlarm());

        Intent tap = shadowOf(posted().get(0).contentIntent).getSavedIntent();
        assertTrue(tap.getBooleanExtra("isFromNotification", false));
        // Resolving the tap intent through the package manager shows that the manifest routes it
        // to AppActivity.
        ResolveInfo target = app.getPackageManager().resolveActivity(tap, 0);
        assertEquals(AppActivity.class.getName(), target.activityInfo.name);
    }

    @Test
    public void nextAlarmTimeTakesTheNextHourOrWrapsToTomorrow() {
        Calendar today = Calendar.getInstance();
        // An hour equal to the current one has already started, so with offset 0 the result moves
        // to tomorrow.
        Calendar wrapped = WakeupAlarmManager.nextAlarmTime(new int[] {hourNow}, 0);
        assertEquals(hourNow, wrapped.get(Calendar.HOUR_OF_DAY));
        assertEquals(1, daysBetween(today, wrapped));

        Calendar later = WakeupAlarmManager.nextAlarmTime(new int[] {hourNow}, 2);
        assertEquals(2, daysBetween(today, later));

        // At hour 23, hourNow + 1 would be 24, which is not a valid hour, so that case is skipped.
        if (hourNow < 23) {
            // The hours are given out of order; the nearest upcoming one, later today, is expected
            // to win.
            Calendar next = WakeupAlarmManager.nextAlarmTime(new int[] {23, hourNow + 1}, 0);
            assertEquals(hourNow + 1, next.get(Calendar.HOUR_OF_DAY));
            assertEquals(0, daysBetween(today, next));
        }
    }

    private static long daysBetween(Calendar from, Calendar to) {
        // Steps a copy forward one day at a time until day-of-year and year both match, so the
        // caller's calendar is unchanged. `to` must not be before `from`, or the loop does not
        // end.
        Calendar a = (Calendar) from.clone();
        int days = 0;
        while (a.get(Calendar.DAY_OF_YEAR) != to.get(Calendar.DAY_OF_YEAR) || a.get(Calendar.YEAR) != to.get(Calendar.YEAR)) {
            a.add(Calendar.DAY_OF_YEAR, 1);
            days++;
        }
        return days;
    }

    @Test
    public void receiverPicksTextsByHourAndRefusesMissingResources() throws Exception {
        AlarmReceiver receiver = new AlarmReceiver();
        // Builds the alarm intent as the scheduler would and delivers it straight to the receiver.
        // For this hour, style 1 is expected to use `notify_desc_1` as its title.
        receiver.onReceive(app, WakeupAlarmManager.buildAlarmIntent(app, new int[] {hourNow}, 1, 1, "Activity.ENTER", app.getPackageName()));
        assertEquals(app.getString(R.string.notify_desc_1), text(posted().get(0), R.id.notification_title));

        Intent noChannel = WakeupAlarmManager.buildAlarmIntent(app, new int[] {hourNow}, 1, 1, "Activity.ENTER", app.getPackageName());
        // Replacing the channel extra with 0 makes the channel resource lookup fail.
        noChannel.putExtra("channelId", 0);
        receiver.onReceive(app, noChannel);
        Intent noStyle = new Intent(app, AlarmReceiver.class);
        receiver.onReceive(app, noStyle);
        Intent unknownStyle = WakeupAlarmManager.buildAlarmIntent(app, new int[] {hourNow}, 9, 1, "Activity.ENTER", app.getPackageName());
        receiver.onReceive(app, unknownStyle);

        // Only the first, valid intent posts anything; the three bad ones each log a warning, in
        // call order.
        assertEquals(1, posted().size());
        List<ShadowLog.LogItem> warnings = ShadowLog.getLogsForTag("AlarmReceiver");
        assertTrue(warnings.get(0).msg.startsWith("Channel ID resource not found"));
        assertEquals("onReceive: style extra is missing", warnings.get(1).msg);
        assertEquals("Unsupported notification style: 9", warnings.get(2).msg);
    }
}
