/*
 * Robolectric tests of AttrSdk with Singular as the attribution manager. Setup empties the lists
 * the Singular class records into, and RevenueRateUtil's rate cache and loaded flag, so each
 * test's revenue math starts from config defaults; then it starts the app. Tests follow
 * attribution into analytics parameters and user properties, event forwarding with empty names or
 * empty attribute maps refused, and purchase and ad revenue scaled by rates. The debug test sets
 * debugMode back to false at its end so that later tests report real amounts.
 */
package com.bravebex.gamesdk.core.attribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bravebex.gamesdk.attribution.singularadapter.SingularAttrManager;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularAdData;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.TestApp;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AttrSdkTest {
    private AppActivity activity;

    @Before
    public void start() {
        // These lists are static and would otherwise carry entries from one test into the next.
        Singular.events.clear();
        Singular.revenues.clear();
        Singular.adRevenues.clear();
        RevenueRateUtil.rateCache.clear();
        // Cleared together with the cache so that each test reads its rates from config again.
        RevenueRateUtil.configLoaded = false;
        activity = TestApp.start();
    }

    @Test
    public void initialiseFindsSingularAndStoresItsAttribution() {
        // Starting the app alone must install the Singular manager, with "Organic" and "unknown"
        // as the values before any attribution arrives.
        assertSame(SingularAttrManager.getInstance(), AttrSdk.attrManager);
        assertEquals("Organic", AttrSdk.getAttrNetwork());
        assertEquals("unknown", AttrSdk.getAttrCampaign());
        assertEquals("Organic", TestApp.params("traffic").getString("network"));
        assertEquals("Organic", TestApp.analytics().userProperties.get("user_channel"));

        HashMap<String, Object> attribution = new HashMap<>();
        attribution.put("network", "Ads");
        // A null campaign keeps the campaign at "unknown" and leaves the key out of the traffic
        // parameters.
        attribution.put("campaign_name", null);
        ((SingularAttrManager) AttrSdk.attrManager).reportAttribution(attribution);
        assertEquals("Ads", AttrSdk.getAttrNetwork());
        assertEquals("unknown", AttrSdk.getAttrCampaign());
        assertEquals("Ads", TestApp.params("traffic").getString("network"));
        assertFalse(TestApp.params("traffic").containsKey("campaign"));
    }

    @Test
    public void eventsReachSingularAndFirebaseAndEmptyOnesAreRefused() throws Exception {
        AttrSdk.trackEvent("tutorial_done");
        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put("level", 7);
        AttrSdk.trackEvent("level_up", attributes);
        // An empty name and an empty attribute map are both refused, so only two of the four calls
        // reach Singular; a call with no map at all is accepted.
        AttrSdk.trackEvent("", attributes);
        AttrSdk.trackEvent("empty_values", new HashMap<>());

        assertEquals(2, Singular.events.size());
        assertEquals("tutorial_done", Singular.events.get(0).getKey());
        assertEquals(7, Singular.events.get(1).getValue().getInt("level"));
        assertTrue(TestApp.events().contains("tutorial_done"));
        assertEquals(7, TestApp.params("level_up").getInt("level"));
        assertFalse(TestApp.events().contains("empty_values"));
    }

    @Test
    public void purchaseRevenueTakesTheIapRate() {
        AttrSdk.trackPurchaseRevenue(4.99, "EUR");
        AttrSdk.trackPurchaseRevenue(1.99, "USD", "order-1");
        // The default MMP_IAP_Rate is 1.0.
        assertEquals("EUR", Singular.revenues.get(0).getKey());
        assertEquals(4.99, Singular.revenues.get(0).getValue(), 1e-9);
        assertEquals(1.99, Singular.revenues.get(1).getValue(), 1e-9);
    }

    @Test
    public void adRevenueTakesThePerFormatRateAndNamesThePlatform() throws Exception {
        RevenueRateUtil.cacheRate(new JSONObject("{\"reward\":0.8}"), "rewarded", "reward");
        // The cached rewarded rate is 0.8, so 0.5 is reported as 0.4, and "admob" is reported as
        // "Admob".
        AttrSdk.trackAdRevenue("Singular", "admob", "rewarded", "unit", 0.5, "EUR", "rewarded");
        // This overload reports EUR input as USD, and the interstitial rate defaults to 1.0, so
        // 0.3 stays 0.3.
        AttrSdk.trackAdRevenue("interstitial", "applovin", "unit", "US", 0.3, "EUR");

        SingularAdData admob = Singular.adRevenues.get(0);
        assertEquals("Admob", admob.adPlatform);
        assertEquals("EUR", admob.currency);
        assertEquals(0.4, admob.revenue, 1e-9);
        SingularAdData other = Singular.adRevenues.get(1);
        assertEquals("AppLovin", other.adPlatform);
        assertEquals("USD", other.currency);
        assertEquals(0.3, other.revenue, 1e-9);
    }

    @Test
    public void debugModeReportsEveryAmountAsOneCent() {
        // Re-initialising with the last argument true switches the manager to debug mode.
        AttrSdk.initialize(activity, "key", "secret", true);
        AttrSdk.trackPurchaseRevenue(4.99, "USD");
        AttrSdk.trackAdRevenue("banner", "admob", "unit", "US", 0.3, "USD");
        assertEquals(0.01, Singular.revenues.get(0).getValue(), 1e-9);
        assertEquals(0.01, Singular.adRevenues.get(0).revenue, 1e-9);
        ((SingularAttrManager) AttrSdk.attrManager).debugMode = false;
    }

    @Test
    public void revenueRatesParseFromConfigAndFallBackToOne() throws Exception {
        // The defaults' MMP_Rev_Rate holds every format at 1.0; an unknown format gets 1.0.
        assertEquals(1.0, RevenueRateUtil.getRevenueRate("banner"), 0);
        assertEquals(1.0, RevenueRateUtil.getRevenueRate("native"), 0);
        assertEquals(1.0, RevenueRateUtil.getRevenueRate(""), 0);
        // "bad" is not a number, so interstitial keeps the 1.0 fallback, while open takes 0.5: 1.0
        // × 0.5 gives 0.5.
        RevenueRateUtil.cacheRate(new JSONObject("{\"inters\":\"bad\",\"open\":0.5}"), "interstitial", "inters");
        RevenueRateUtil.cacheRate(new JSONObject("{\"inters\":\"bad\",\"open\":0.5}"), "open", "open");
        assertEquals(0.5, RevenueRateUtil.calculateAdjustedRevenue(1.0, "open"), 1e-9);
        assertEquals(RevenueRateUtil.getRevenueRate("interstitial"), 1.0, 0);
    }
}
