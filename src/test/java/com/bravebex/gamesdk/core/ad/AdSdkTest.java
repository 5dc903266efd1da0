/*
 * Robolectric tests that drive the ad facade against the waterfall manager. They check the calls
 * the engine receives, recorded by TestApp, along with the queue state, the log output and the
 * stored counters. Each test starts from freshly started ads and cleared Singular records. Most
 * tests load, call TestApp.idle so that posted work finishes, and then compare only the engine
 * calls made after a recorded index.
 */
package com.bravebex.gamesdk.core.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravebex.gamesdk.admanager.admobwaterfalladapter.AdmobWaterfallAdManager;
import com.bravebex.gamesdk.core.base.BaseSdk;
import com.singular.sdk.Singular;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.TestApp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import com.bravebex.gamesdk.admanager.admobwaterfalladapter.WaterfallAdState;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    private AdmobWaterfallAdManager manager;

    /**
     * Clearing the Singular lists first means each test's assertions count only its own events and
     * revenues.
     */
    @Before
    public void start() {
        Singular.events.clear();
        Singular.adRevenues.clear();
        TestApp.startAds();
        manager = AdmobWaterfallAdManager.getInstance();
    }

    /**
     * Copies the calls made from index from onward, so later engine calls do not change the list
     * being checked.
     */
    private static List<String> since(int from) {
        List<String> calls = TestApp.nativeCalls();
        return new ArrayList<>(calls.subList(from, calls.size()));
    }

    @Test
    public void initAdsInitialisesMobileAdsAndTellsTheEngine() {
        assertTrue(AdSdk.hasInitedAds());
        assertTrue(TestApp.nativeCalls().contains("onAdInitializedNative"));
    }

    @Test
    public void interstitialLoadsShowsAndCloses() {
        AdSdk.loadFullAd();
        TestApp.idle();
        assertTrue(AdSdk.isFullAdLoaded());
        assertTrue(TestApp.nativeCalls().contains("onFullAdLoadedNative"));

        // The index is taken after the load, so only calls caused by the show are checked.
        int from = TestApp.nativeCalls().size();
        AdSdk.showFullAd();
        TestApp.idle();
        List<String> calls = since(from);
        assertTrue(calls.contains("onFullAdImpressionNative"));
        assertTrue(calls.contains("onPaidEventNative"));
        // The close must come after the impression, not merely be present.
        assertTrue(calls.indexOf("onFullAdClosedNative") > calls.indexOf("onFullAdImpressionNative"));
    }

    @Test
    public void emptyQueuesAndRemoveAdModeStillAnswerTheEngine() {
        int start = TestApp.nativeCalls().size();
        AdSdk.showFullAd();
        AdSdk.showRewardAd();
        TestApp.idle();
        // With nothing loaded, both shows still answer straight away: a close for the
        // interstitial, then a cancel for the rewarded ad.
        assertEquals(List.of("onFullAdClosedNative", "onRewardAdCanceledNative"), since(start).subList(0, 2));

        AdSdk.setRemoveAdMode(true);
        TestApp.startAds();
        // startAds runs again here, so the flag must come back from storage, not from memory.
        assertTrue("kept across restarts", AdSdk.getRemoveAdMode());
        AdSdk.loadFullAd();
        TestApp.idle();
        int from = TestApp.nativeCalls().size();
        AdSdk.showFullAd();
        TestApp.idle();
        // In remove-ad mode a loaded interstitial produces only the close callback: no impression
        // and no paid event.
        assertEquals(List.of("onFullAdClosedNative"), since(from));
    }

    @Test
    public void rewardedAdReportsTheReward() {
        AdSdk.loadRewardAd();
        TestApp.idle();
        assertTrue(AdSdk.isRewardAdLoaded());
        int from = TestApp.nativeCalls().size();
        AdSdk.showRewardAd();
        TestApp.idle();
        List<String> calls = since(from);
        assertTrue(calls.contains("onRewardAdImpressionNative"));
        assertTrue(calls.contains("onRewardAdViewedNative"));
        // A rewarded show must not also report a full-ad close.
        assertFalse(calls.contains("onFullAdClosedNative"));
    }

    @Test
    public void aQueuedInterstitialStandsInForAMissingRewardedAd() {
        AdSdk.loadFullAd();
        TestApp.idle();
        assertTrue(manager.waterfallState.rewardedAdQueue.isEmpty());
        // The rewarded queue is empty, yet a rewarded ad counts as loaded, because a queued
        // interstitial counts for it.
        assertTrue(AdSdk.isRewardAdLoaded());
        int from = TestApp.nativeCalls().size();
        AdSdk.showRewardAd();
        TestApp.idle();
        List<String> calls = since(from);
        assertTrue(calls.contains("onRewardAdViewedNative"));
        assertFalse(calls.contains("onFullAdClosedNative"));
    }

    @Test
    public void rewardedOutranksFullAndEarlierWaterfallEntriesOutrankLaterOnes() {
        WaterfallAdState state = manager.waterfallState;
        // The rewarded priority ranks above waterfall entry 0, and entry 0 ranks above entry 2.
        assertTrue(state.rewardedPriority() > state.priorityOf(0));
        assertTrue(state.priorityOf(0) > state.priorityOf(2));
        AdSdk.loadFullAd();
        AdSdk.loadRewardAd();
        TestApp.idle();
        // The first entry and the preloaded fallback are both queued; the first is at the head.
        assertEquals(2, state.getCachedAdCount(1));
        // The head of the queue has entry 0's priority, so the first entry outranks the fallback
        // ahead of it.
        assertEquals(state.priorityOf(0), state.fullAdQueue.peek().priority);
        AdSdk.showRewardAd();
        TestApp.idle();
        // After the rewarded show, two interstitials are still cached.
        assertEquals(2, state.getCachedAdCount(1));
    }

    @Test
    public void theFallbackIsPreloadedOnceOnTheFirstFullLoad() {
        AdSdk.loadFullAd();
        TestApp.idle();
        AdSdk.loadFullAd();
        List<String> statuses = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdSdk-FallbackPreload")) {
            statuses.add(item.msg);
        }
        // The first load logs the fallback as triggered and then loaded. The second load only logs
        // a skip with reason already_triggered.
        assertEquals(List.of("status=TRIGGERED, reason=null, fallbackPosition=2",
                "status=LOADED, reason=null, fallbackPosition=2",
                "status=SKIPPED, reason=already_triggered, fallbackPosition=2"), statuses);
    }

    @Test
    public void anEmptyUnitIdFailsToLoad() {
        // Re-initialising with empty ids makes every later load fail.
        AdSdk.init(manager.activity, "", "", "", "", "", new String[0]);
        AdSdk.loadRewardAd();
        AdSdk.loadFullAd();
        TestApp.idle();
        assertTrue(TestApp.nativeCalls().contains("onRewardAdLoadFailedNative"));
        // The interstitial entries fail; the native entry of the waterfall is tried after the first.
        assertTrue(TestApp.nativeCalls().contains("onOpenAdLoadFailedNative"));
        assertTrue(TestApp.nativeCalls().contains("onFullAdLoadFailedNative"));
        assertFalse(AdSdk.isRewardAdLoaded());
    }

    @Test
    public void pauseAndResumeFollowTheActivity() {
        // Setting up the activity runs its onCreate, which starts every SDK part again.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AdSdk.initAds();
        // waitFor holds the test until ads report that they have started, before pausing.
        TestApp.waitFor(AdSdk::hasInitedAds);
        controller.pause();
        assertTrue(manager.waterfallState.paused);
        AdSdk.loadRewardAd();
        TestApp.idle();
        // A load asked for while paused does nothing.
        assertFalse("no loading while paused", AdSdk.isRewardAdLoaded());
        controller.resume();
        TestApp.idle();
        assertFalse(manager.waterfallState.paused);
        // Resuming alone loads the rewarded ad, with no new load call.
        assertTrue("resuming reloads", AdSdk.isRewardAdLoaded());
    }

    @Test
    public void paidImpressionsReachEngineTaichiAttributionAndFirstDayCount() {
        // Three complete load-and-show rounds, so the first-day count should reach 3.
        for (int i = 0; i < 3; i++) {
            AdSdk.loadRewardAd();
            TestApp.idle();
            AdSdk.showRewardAd();
            TestApp.idle();
        }
        assertTrue(TestApp.nativeCalls().contains("onPaidEventNative"));
        assertEquals("rewarded", TestApp.params("Ad_Impression_Revenue").getString("ad_format_displayed"));
        assertEquals("Admob", Singular.adRevenues.get(0).adPlatform);
        List<String> singularEvents = new ArrayList<>();
        for (java.util.Map.Entry<String, ?> event : Singular.events) {
            singularEvents.add(event.getKey());
        }
        assertTrue(singularEvents.contains("ad_show_1"));
        // A Singular event is recorded for the first and the third shown ad.
        assertTrue(singularEvents.contains("ad_show_3"));
        assertEquals(3, BaseSdk.getIntegerForKey("first_day_ad_count", 0));
    }

    @Test
    public void firstDayCountingFollowsTheUtcDay() {
        long day = 86400_000L;
        // 20 × 365 whole days after the epoch, so the value is a UTC midnight.
        long midnight = 20 * 365 * day;
        // The last millisecond before the next midnight still counts as the same day.
        assertTrue(AdmobWaterfallAdManager.isSameUtcDay(midnight, midnight + day - 1));
        // One millisecond before midnight and midnight itself fall on different days.
        assertFalse(AdmobWaterfallAdManager.isSameUtcDay(midnight - 1, midnight));

        // A first launch two days ago means this show is not on the first day, so the count stays
        // at 0.
        BaseSdk.setLongForKey("first_launch_time", System.currentTimeMillis() - 2 * day);
        manager.trackFirstDayUserAdShow();
        assertEquals(0, BaseSdk.getIntegerForKey("first_day_ad_count", 0));
    }
}
