/*
 * Checks the app's start path under Robolectric. StartUpActivity is expected to open AppActivity
 * after its timer and then finish. AppActivity must register itself with the Cocos2dx engine
 * adapter so callbacks reach the native boundary only after a looper pass. With a large screen,
 * Google brand values and a top display cutout, the start must pass the cutout height and screen
 * kind to `FunctionLibrary`.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Insets;
import android.os.Build;
import android.os.Looper;
import android.view.DisplayCutout;

import com.bravebex.gamesdk.core.base.CallbackManager;
import com.bravebex.gamesdk.core.base.GameEngineAdapterFactory;
import com.bravebex.gamesdk.engineadapter.Cocos2dxAdapter;

import org.cocos2dx.cpp.Tools.FunctionLibrary;
import org.cocos2dx.cpp.view.StartUpActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startUpOpensAppActivityAfterItsTimerAndFinishes() throws Exception {
        StartUpActivity startUp = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        Thread.sleep(700);
        // Real time and looper time are both advanced past the timer, so it fires whichever clock
        // it waits on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(startUp.isFinishing());
    }

    @Test
    public void appActivityJoinsTheCocosAdapterAndCallbacksEndAtTheNativeBoundary() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertSame(Cocos2dxAdapter.getInstance(), GameEngineAdapterFactory.getGameEngineAdapter());
        // The adapter singleton keeps the activity it was started with.
        assertSame(activity, Cocos2dxAdapter.getInstance().cocos2dxActivity);

        TestApp.idle();
        // Native calls are counted after the start's queued work has run, so only the callback's
        // own call is new.
        int before = TestApp.nativeCalls().size();
        CallbackManager.onRewardAdViewed();
        // The callback is only queued, so the count must not change until the looper runs.
        assertEquals("queued for the GL thread, not run at once", before, TestApp.nativeCalls().size());
        TestApp.idle();
        assertEquals("onRewardAdViewedNative", TestApp.nativeCalls().get(before));
    }

    @Test
    @Config(qualifiers = "w1200dp-h1800dp-mdpi")
    public void theStartGivesTheBridgeTheCutoutInsetAndTheScreenKind() {
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "google");
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Google");
        // A top inset of 80 px at mdpi, which the start is expected to store as the notch height.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setDisplayCutout(new DisplayCutout(Insets.of(0, 80, 0, 0), null, null, null, null));
        TestApp.start();
        // `mNotchTopHeight` has no getter, so it is read by reflection.
        assertEquals(80, (int) ReflectionHelpers.getStaticField(FunctionLibrary.class, "mNotchTopHeight"));
        assertTrue(FunctionLibrary.isAndroidPad());
        assertTrue(FunctionLibrary.isChromeBook());
    }
}
