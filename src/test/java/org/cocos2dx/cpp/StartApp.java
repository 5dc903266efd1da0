package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bravebex.gamesdk.core.ad.AdSdk;

import org.cocos2dx.cpp.Tools.FunctionLibrary;
import org.cocos2dx.cpp.view.StartUpActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Date;

/**
 * The program's start under Robolectric (not a test; the default test run does not pick it up):
 * the launcher StartUpActivity, past its 500 ms timer, into AppActivity; the notification
 * permission that it asks for is allowed, then the engine's first call and its reminder call. It
 * prints what the app logged, the alarms set and which activity is showing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        StartUpActivity startUp = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        System.out.println("== showing: " + startUp.getClass().getName());
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("== StartUpActivity finishing: " + startUp.isFinishing() + ", opened: " + next.getComponent().getClassName());
        Activity game = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        System.out.println("== asked for: " + String.join(", ", shadowOf(game).getLastRequestedPermission().requestedPermissions));
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The engine's first call and its reminder call, as the C++ game makes them at start.
        FunctionLibrary.initAndroidData(0, 0);
        FunctionLibrary.initWakeupAlarm();
        for (int i = 0; i < 100 && !AdSdk.hasInitedAds(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (!item.tag.equals("LifecycleMonitor")) {
                System.out.println(item.tag + ": " + item.msg + (item.throwable == null ? "" : " (" + item.throwable + ")"));
            }
        }
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            System.out.println("== alarm at " + new Date(alarm.triggerAtTime) + " for " + shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        System.out.println("== showing: " + game.getClass().getName());
    }
}
