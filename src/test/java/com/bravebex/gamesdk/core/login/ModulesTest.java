/*
 * Checks that the login, Facebook and ThinkingData bridges behave as the game expects. Login
 * results are traced through a recording proxy on the engine adapter and through the native-call
 * log that `TestApp` reads. A second test checks that login calls answer defaults when no login
 * module is set. The module singletons' recorded events are cleared first, because they keep state
 * across tests.
 */
package com.bravebex.gamesdk.core.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.bravebex.gamesdk.core.facebook.FaceBookSdk;
import com.bravebex.gamesdk.core.thinkingdata.ThinkingDataSdk;
import com.bravebex.gamesdk.facebook.FaceBookManager;
import com.bravebex.gamesdk.thinkingdata.ThinkingDataManager;

import org.cocos2dx.cpp.TestApp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModulesTest {
    @Before
    public void start() {
        TestApp.start();
    }

    @Test
    public void loginReportsTheOpenIdToTheEngineUntilLogout() {
        // Wraps `CallbackManager.engineAdapter` in a proxy that records each method name and its
        // arguments, then forwards the call. This lets the test read the open id that was passed
        // to the engine.
        List<Object[]> engine = TestApp.recordEngine();
        LoginSdk.login(2);
        // Runs queued main-looper work so the login result reaches the engine before it is read.
        TestApp.idle();
        Object[] logined = TestApp.last(engine, "onLogined");
        assertEquals(LoginSdk.getOpenId(2), logined[0]);
        assertEquals(2, logined[1]);
        // The native library is not loaded under Robolectric, so a native call shows up as a
        // logged `UnsatisfiedLinkError`.
        assertTrue(TestApp.nativeCalls().contains("onLoginedNative"));
        assertTrue(LoginSdk.checkLogined(2));
        // Login state is kept per login type; type 3 was never logged in.
        assertFalse(LoginSdk.checkLogined(3));

        LoginSdk.logout(2);
        assertFalse(LoginSdk.checkLogined(2));
        assertEquals("", LoginSdk.getOpenId(2));
    }

    @Test
    public void withoutALoginModuleCallsAnswerDefaults() {
        // The module is saved and put back at the end so later tests see the real one.
        ILoginManager module = LoginSdk.loginManager;
        LoginSdk.loginManager = null;
        LoginSdk.login(1);
        assertEquals("", LoginSdk.getOpenId(1));
        assertFalse(LoginSdk.checkLogined(1));
        assertFalse(TestApp.nativeCalls().contains("onLoginedNative"));
        LoginSdk.loginManager = module;
    }

    @Test
    public void facebookAndThinkingDataKeepWhatTheyAreTold() {
        FaceBookManager facebook = FaceBookManager.getInstance();
        // The singletons' event lists are cleared because earlier tests may have filled them.
        facebook.events.clear();
        Bundle level = new Bundle();
        level.putInt("level", 4);
        FaceBookSdk.logEvent("tutorial");
        FaceBookSdk.logEvent("level_up", level);
        assertEquals("tutorial", facebook.events.get(0).getKey());
        assertEquals(4, facebook.events.get(1).getValue().getInt("level"));

        ThinkingDataManager thinking = ThinkingDataManager.getInstance();
        thinking.events.clear();
        assertEquals(ThinkingDataSdk.getDistinctId(), ThinkingDataSdk.getDistinctId());
        ThinkingDataSdk.boundAccountId("u7");
        assertEquals("u7", thinking.accountId);
        ThinkingDataSdk.logEvent("open");
        ThinkingDataSdk.logEvent("score", "120");
        ThinkingDataSdk.logEvent("level_up", level);
        ThinkingDataSdk.setUserProperty("vip", "1");
        ThinkingDataSdk.setPublicProperty("channel", "store");
        ThinkingDataSdk.unboundAccountId();
        assertNull(thinking.accountId);
        // Only the three `logEvent` calls count; account and property calls are kept elsewhere.
        assertEquals(3, thinking.events.size());
        // A single string value is expected to be stored under the key "value" in that event's
        // Bundle.
        assertEquals("120", thinking.events.get(1).getValue().getString("value"));
        assertEquals("1", thinking.userProperties.get("vip"));
        assertEquals("store", thinking.publicProperties.get("channel"));
    }
}
