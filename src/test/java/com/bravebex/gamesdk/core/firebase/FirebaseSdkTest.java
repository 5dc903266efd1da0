/*
 * Robolectric tests of FirebaseSdk and its managers against the analytics recorder that TestApp
 * provides. They check events with and without parameters, user properties and consent, and remote
 * config defaults read back by type. They also cover the game-round counter, the configurable name
 * of the ad-revenue event, the running ad-revenue total and one-day sum, and traces started and
 * stopped by name.
 */
package com.bravebex.gamesdk.core.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.bravebex.gamesdk.core.base.BaseSdk;
import com.google.android.gms.ads.AdValue;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.cocos2dx.cpp.TestApp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FirebaseSdkTest {

    @Before
    public void start() {
        TestApp.start();
    }

    @Test
    public void logsEventsUserPropertiesAndConsent() {
        Bundle params = new Bundle();
        params.putString("level", "3");
        FirebaseSdk.logEvent("level_end", params);
        FirebaseSdk.logEvent("game_start");
        FirebaseSdk.setUserProperty("player_type", "new");
        FirebaseSdk.setConsent();

        assertEquals("3", TestApp.params("level_end").getString("level"));
        assertTrue(TestApp.events().contains("game_start"));
        // An event logged without a bundle records no parameters.
        assertNull(TestApp.params("game_start"));
        assertEquals("new", TestApp.analytics().userProperties.get("player_type"));
        assertEquals(FirebaseAnalytics.ConsentStatus.GRANTED,
                TestApp.analytics().consent.get(FirebaseAnalytics.ConsentType.AD_USER_DATA));
        assertFalse(FirebaseSdk.getUserPseudoId().isEmpty());
    }

    @Test
    public void remoteConfigLoadsItsDefaultsFromXmlAndTellsTheEngine() {
        assertTrue(TestApp.nativeCalls().contains("onRemoteConfigLoadedNative"));
        assertTrue(FirebaseSdk.getRemoteConfigUpdateStatus());
        // Each value comes from the remote config defaults XML, which setup has already loaded, as
        // the loaded callback shows.
        assertEquals("Total_Ads_Revenue_001_Exp", FirebaseSdk.getStringRemoteConfig("taichi_3_0_eventname"));
        assertTrue(FirebaseSdk.getBooleanRemoteConfig("fallback_ad_preload_enabled"));
        assertEquals(0.2, FirebaseSdk.getDoubleRemoteConfig("AdLTV_OneDay_Top20Percent"), 1e-9);
        assertEquals(0, FirebaseSdk.getIntRemoteConfig("taichi_3_0_startday"));
        // A key missing from the defaults gives "" for a string.
        assertEquals("", FirebaseSdk.getStringRemoteConfig("no_such_key"));
    }

    @Test
    public void countsGameRoundsAndNamesTheRevenueEvent() {
        FirebaseSdk.setGameRoundCount(4);
        // The increment builds on the set value: 4 + 1 = 5.
        FirebaseSdk.incrementGameRoundCount();
        assertEquals(5, FirebaseSdk.getGameRoundCount());

        FirebaseSdk.setEventAdRevenueImpression("My_Ad_Revenue");
        TaichiManager.logAdRevenue(0.001, "USD", "banner");
        // The name is set back to the one the other revenue tests read.
        FirebaseSdk.setEventAdRevenueImpression("Ad_Impression_Revenue");
        assertEquals("banner", TestApp.params("My_Ad_Revenue").getString("ad_format"));
    }

    @Test
    public void anImpressionIsCountedOnceInTheTotalAndKeptInTheOneDaySum() {
        // 6000 micros is 0.006 USD. The first impression adds it to the one-day sum but does not
        // log the total event yet.
        FirebaseManager.logAdRevenue(new AdValue(AdValue.PrecisionType.ESTIMATED, "USD", 6000));
        assertFalse(TestApp.events().contains("Total_Ads_Revenue_001"));
        assertEquals(0.006f, BaseSdk.getFloatForKey("ad_one_day_revenue", 0), 1e-6);

        FirebaseManager.logAdRevenue(new AdValue(AdValue.PrecisionType.ESTIMATED, "USD", 6000));
        // After the second impression the total event carries 0.012, the sum of both, and the
        // one-day sum matches it.
        assertEquals(0.012, TestApp.params("Total_Ads_Revenue_001").getDouble("value"), 1e-6);
        assertEquals(0.012f, BaseSdk.getFloatForKey("ad_one_day_revenue", 0), 1e-6);
    }

    @Test
    public void startsAndStopsTraces() {
        FirebaseSdk.startTrace("load", Collections.singletonMap("scene", "menu"));
        // A trace may start with a null attribute map.
        FirebaseSdk.startTrace("play", null);
        assertTrue(FirebaseSdk.isTraceRunning("load"));
        FirebaseSdk.stopTrace("load", null);
        assertFalse(FirebaseSdk.isTraceRunning("load"));
        // Stopping all traces also ends "play", which was never stopped by name.
        FirebaseSdk.stopAllTraces();
        assertFalse(FirebaseSdk.isTraceRunning("play"));
    }
}
