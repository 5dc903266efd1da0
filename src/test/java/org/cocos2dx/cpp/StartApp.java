package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The program's start under Robolectric (not a test; the default test run does not pick it up):
 * the launcher StartUpActivity, past its 500 ms timer, into AppActivity, then the engine's first
 * call. It prints what the app logged and which activity is showing.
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
        // The engine's first call, as the C++ game makes it at start.
        FunctionLibrary.initAndroidData(0, 0);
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
        System.out.println("== showing: " + game.getClass().getName());
    }
}
