/*
 * Checks FunctionLibrary's static bridge against Robolectric's shadows of system services and the
 * SDK classes on the test classpath. Each test starts the app through TestApp.start() and sets
 * Build.DEVICE to "robolectric", a device on which ads do start; tests that need another device or
 * screen change Build.DEVICE or use @Config qualifiers. Calls whose work is posted or asynchronous
 * are followed by TestApp.idle() or TestApp.waitFor() before asserting. The tests cover startup of
 * consent, billing and ads, the device list that keeps ads off, device and screen queries,
 * clipboard, toast and intents, time arithmetic, and the wake-up alarm with its notification.
 */
package org.cocos2dx.cpp.Tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.bravebex.gamesdk.admanager.admobwaterfalladapter.AdmobWaterfallAdManager;
import com.bravebex.gamesdk.core.ad.AdSdk;
import com.bravebex.gamesdk.core.cmp.CMPSdk;
import com.bravebex.gamesdk.core.notification.local.WakeupAlarmManager;
import com.singular.sdk.Singular;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.TestApp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;

import game.cards.solitaire.klondike.fish.R;

@RunWith(RobolectricTestRunner.class)
public class FunctionLibraryTest {
    private AppActivity activity;

    @Before
    public void start() {
        activity = TestApp.start();
        ReflectionHelpers.setStaticField(Build.class, "DEVICE", "robolectric");
    }

    @Test
    public void initAndroidDataStartsConsentBillingAndAds() {
        FunctionLibrary.initAndroidData(0, 0);
        // Ad startup finishes asynchronously, so the assertions wait until AdSdk reports it.
        TestApp.waitFor(AdSdk::hasInitedAds);
        assertNotNull(CMPSdk.cmpManager);
        assertNotNull(ReflectionHelpers.getStaticField(BillingManager.class, "mBillingClient"));
        assertTrue(AdSdk.hasInitedAds());
        // Read by reflection; "1.0" is expected once initAndroidData has run.
        assertEquals("1.0", ReflectionHelpers.getStaticField(FunctionLibrary.class, "mVersionName"));
    }

    @Test
    public void onAListedDeviceAdsAreNotStarted() {
        // "tiare" is on the list, while "tiare2" at the end is accepted, so the check compares the
        // whole name rather than its prefix.
        ReflectionHelpers.setStaticField(Build.class, "DEVICE", "tiare");
        assertFalse(FunctionLibrary.isSupportAdDevice());
        FunctionLibrary.initAndroidData(0, 0);
        TestApp.idle();
        assertNotNull(CMPSdk.cmpManager);
        // Consent still starts, as cmpManager above shows, but the ad manager is never
        // initialized.
        assertFalse(AdmobWaterfallAdManager.getInstance().adsInitialized);
        ReflectionHelpers.setStaticField(Build.class, "DEVICE", "tiare2");
        assertTrue(FunctionLibrary.isSupportAdDevice());
    }

    @Test
    public void theBridgeCallsWorkOnTheActivity() {
        // initData handed the notch height to the engine.
        boolean notch = false;
        // Scans every message of the tag for the call's name, whatever its position among the
        // other logged calls.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxActivity")) {
            notch |= item.msg.contains("setTopNotchHeight");
        }
        assertTrue(notch);

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Given in bytes: 4096 MiB total and 1024 MiB free. getTotalMemery reports the total in
        // MiB (4096), getAvaliableMemery the free bytes as they are (1073741824), and
        // getDeviceTotalRamString the total in GiB, 4096 / 1024 = "4.0".
        memory.totalMem = 4096L * 1024 * 1024;
        memory.availMem = 1024L * 1024 * 1024;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        assertEquals(4096, FunctionLibrary.getTotalMemery());
        assertEquals(1024L * 1024 * 1024, FunctionLibrary.getAvaliableMemery());
        assertEquals("4.0", FunctionLibrary.getDeviceTotalRamString());
        assertTrue(FunctionLibrary.supportCustom());

        // Both getters must return the Build values lower-cased.
        assertEquals(Build.BRAND.toLowerCase(), FunctionLibrary.getDeviceBrand());
        assertEquals(Build.MANUFACTURER.toLowerCase(), FunctionLibrary.getDeviceManufacturer());
        assertTrue(Double.parseDouble(FunctionLibrary.screenIncheStr()) > 0);
        assertTrue(FunctionLibrary.isConnectNetwork());

        FunctionLibrary.copyToClipboard("seed 42");
        assertEquals("seed 42", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        FunctionLibrary.doAlert("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        FunctionLibrary.doRate();
        // getNextStartedActivity hands out started intents in order, so the rate intent comes
        // first and the share intent after it.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith(activity.getPackageName()));
        FunctionLibrary.doShareText("Join me");
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        // Cleared so that events.get(0) is the event logged here.
        Singular.events.clear();
        FunctionLibrary.logSingularEvent("level_5");
        assertEquals("level_5", Singular.events.get(0).getKey());

        // Ads are started first so that the banner loader read below is in place.
        AdSdk.initAds();
        TestApp.waitFor(AdSdk::hasInitedAds);
        FunctionLibrary.setAdWinWidth(1080);
        assertEquals(1080, AdmobWaterfallAdManager.getInstance().waterfallState.bannerAdLoader.winWidth);
    }

    @Test
    public void theNextEarlyMorningCountsFromNowAndPassedTimesGoToTomorrow() {
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 2);
        long untilSoon = FunctionLibrary.getSecondsNextEarlyMorning(soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE));
        assertTrue(untilSoon > 60_000L && untilSoon <= 120_000L);

        // The current hour and minute count as passed, so the target moves to tomorrow: at
        // 10:30:40 a target of 10:30 is 86,400,000 − 40,000 = 86,360,000 ms away.
        Calendar now = Calendar.getInstance();
        long untilNow = FunctionLibrary.getSecondsNextEarlyMorning(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        assertTrue(untilNow > 23 * 3600_000L && untilNow <= 24 * 3600_000L);
    }

    @Test
    public void theWakeUpReminderIsScheduledOnlyWithThePermissionThatTheStartAskedFor() throws Exception {
        // TestApp.start() has already asked for the notification permission, which is not granted
        // yet.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        FunctionLibrary.initWakeupAlarm();
        TestApp.idle();
        // Without the grant nothing is scheduled, and the last NotificationManager log line says
        // why.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("NotificationManager");
        assertEquals("Lack Notification Permission.", logs.get(logs.size() - 1).msg);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The SDK's default hours, which other tests replace.
        WakeupAlarmManager.normalHours = new int[] {12, 18};
        FunctionLibrary.initWakeupAlarm();
        TestApp.idle();
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        int hourNow = at.get(Calendar.HOUR_OF_DAY);
        at.setTimeInMillis(alarm.triggerAtTime);
        // The alarm goes to the next of 12 and 18 still ahead today, else to 12 tomorrow: at 15:00
        // it is 18, at 19:00 it is 12. Either way it falls within the next 24 hours.
        assertEquals(hourNow < 12 ? 12 : hourNow < 18 ? 18 : 12, at.get(Calendar.HOUR_OF_DAY));
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis() && alarm.triggerAtTime < System.currentTimeMillis() + 86400_000L);

        // Firing the alarm's PendingIntent and idling lets the reminder be posted, which is
        // checked below.
        alarm.operation.send();
        TestApp.idle();
        Notification reminder = shadowOf((android.app.NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(R.drawable.notify_small_icon, reminder.getSmallIcon().getResId());
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        // Tapping the reminder must open AppActivity: its content intent resolves to that
        // activity.
        assertEquals(AppActivity.class.getName(), activity.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
    }

    @Test
    @Config(qualifiers = "w600dp-h960dp-mdpi")
    public void aSevenInchScreenIsAPad() {
        assertTrue(FunctionLibrary.isAndroidPad());
        assertFalse(FunctionLibrary.isChromeBook());
        assertFalse("not google", FunctionLibrary.checkChromeBook(activity));
    }

    @Test
    @Config(qualifiers = "w320dp-h480dp-mdpi")
    public void aPhoneIsNeitherAndWithoutACutoutTheNotchIsZero() {
        assertFalse(FunctionLibrary.isAndroidPad());
        assertFalse(FunctionLibrary.isChromeBook());
        assertEquals(0, (int) ReflectionHelpers.getStaticField(FunctionLibrary.class, "mNotchTopHeight"));
    }
}
