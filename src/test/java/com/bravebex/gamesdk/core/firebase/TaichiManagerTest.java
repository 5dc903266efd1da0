/*
 * Checks the ad-revenue reporting chain through the persisted values and Firebase events it leaves
 * behind. A single impression is expected to log its own event, raise the one-day LTV tier index,
 * and fire or carry over several cumulative revenue counters. A second test covers one-day tiers:
 * repeat reports within a day, and the reset that `initTaichiDaily` performs once the stored
 * update time falls on an earlier UTC day.
 */
package com.bravebex.gamesdk.core.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravebex.gamesdk.core.base.BaseSdk;

import org.cocos2dx.cpp.TestApp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaichiManagerTest {

    @Before
    public void start() {
        // Each test needs an empty Firebase record, so `events()` only lists what that test's
        // calls logged.
        TestApp.start();
    }

    @Test
    public void oneImpressionRunsTheWholeRevenueChain() {
        TaichiManager.logAdRevenue(0.1, "USD", "interstitial");

        List<String> events = TestApp.events();
        assertEquals("interstitial", TestApp.params("Ad_Impression_Revenue").getString("ad_format"));
        // One-day tiers 0.05 and 0.08 are crossed, 0.12 is not.
        assertTrue(events.contains("AdLTV_OneDay_Top50Percent"));
        assertTrue(events.contains("AdLTV_OneDay_Top40Percent"));
        assertFalse(events.contains("AdLTV_OneDay_Top30Percent"));
        // The index counts tiers crossed so far; 0.1 passes the 0.05 and 0.08 tiers but not 0.12,
        // so it stops at 2.
        assertEquals(2, BaseSdk.getIntegerForKey("key_taichi_log_idx", 0));
        // Accumulators: 001 (0.01), X (0.05) and X1 (0.1) fire and reset, X2 (0.5) keeps adding.
        assertTrue(events.contains("Total_Ads_Revenue_001"));
        assertTrue(events.contains("Total_Ads_Revenue_X"));
        assertTrue(events.contains("Total_Ads_Revenue_X1"));
        assertFalse(events.contains("Total_Ads_Revenue_X2"));
        // The X2 threshold of 0.5 is not reached, so the 0.1 is kept. It is stored as a float,
        // hence the 1e-6 tolerance.
        assertEquals(0.1f, BaseSdk.getFloatForKey("key_ad_total_revenue_x2", 0), 1e-6);
    }

    @Test
    public void oneDayTiersFireOnceEachUntilTheDailyReset() {
        TaichiManager.reportOneDayLtvRevenue(0.5, "USD");
        // A single 0.5 report is expected to cross five tiers at once.
        assertEquals(5, BaseSdk.getIntegerForKey("key_taichi_log_idx", 0));
        TaichiManager.reportOneDayLtvRevenue(0.5, "USD");
        assertEquals(0.5f, BaseSdk.getFloatForKey("key_ad_one_day_revenue", 0), 1e-6);

        // Same UTC day: nothing is reset.
        TaichiManager.initTaichiDaily();
        // The stored update time is still today, so the tier index keeps its value.
        assertEquals(5, BaseSdk.getIntegerForKey("key_taichi_log_idx", 0));

        long yesterday = System.currentTimeMillis() / 1000L - 86400L;
        // Rounds yesterday down to its UTC midnight. For example, now = 200000 s gives 113600,
        // minus 113600 % 86400 = 27200, which is 86400. That is a different day from today, so the
        // next call resets.
        BaseSdk.setLongForKey("last_update_time", yesterday - yesterday % 86400L);
        TaichiManager.initTaichiDaily();
        assertEquals(0, BaseSdk.getIntegerForKey("key_taichi_log_idx", 0));
        // The default of 1 makes the check fail if the key was removed rather than set to 0.
        assertEquals(0f, BaseSdk.getFloatForKey("key_ad_one_day_revenue", 1), 0);
    }
}
