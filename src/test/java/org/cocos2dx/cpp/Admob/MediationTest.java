/*
 * Checks the three AdMob mediation adapters through the public mediation interfaces only. Each
 * adapter is created by reflection. Its listener or callback is a dynamic proxy that appends each
 * method name and first argument to two parallel lists. After requests and shows, the main looper
 * is idled and the recorded call order is compared with the expected lifecycle, for both
 * successful and failed loads.
 */
package org.cocos2dx.cpp.Admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import org.cocos2dx.cpp.TestApp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The test plays the mediation SDK: it creates each adapter by its class name. */
@RunWith(RobolectricTestRunner.class)
public class MediationTest {
    private Activity activity;
    /**
     * Method names in call order; `arguments` holds the first argument of the call at the same
     * index, or null when there were none.
     */
    private final List<String> calls = new ArrayList<>();
    private final List<Object> arguments = new ArrayList<>();

    @Before
    public void start() {
        activity = TestApp.start();
    }

    /** A listener or callback that records each call; a load callback's onSuccess hands back another. */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            calls.add(method.getName());
            arguments.add(args == null ? null : args[0]);
            // The returned callback records into the same lists, so the rewarded ad's later events
            // follow onSuccess in `calls`.
            return method.getName().equals("onSuccess") ? recorder(MediationRewardedAdCallback.class) : null;
        });
    }

    private static Object create(String className) throws Exception {
        // Needs a public no-argument constructor, the same form the mediation SDK requires.
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    @Test
    public void theBannerLoadsAndRelaysItsEvents() throws Exception {
        CustomEventBanner banner = (CustomEventBanner) create("org.cocos2dx.cpp.Admob.MediationBanner");
        banner.requestBannerAd(activity, recorder(CustomEventBannerListener.class), "banner-unit", AdSize.BANNER, null, null);
        TestApp.idle();
        // The first recorded argument is the banner View handed to onAdLoaded.
        assertEquals("onAdLoaded", calls.get(0));
        ((View) arguments.get(0)).performClick();
        assertEquals(List.of("onAdLoaded", "onAdClicked", "onAdOpened"), calls);
        // Called after the assertions so the banner is released after use.
        banner.onDestroy();
    }

    @Test
    public void theInterstitialLoadsShowsAndCloses() throws Exception {
        CustomEventInterstitial interstitial = (CustomEventInterstitial) create("org.cocos2dx.cpp.Admob.MediationInterstitial");
        interstitial.requestInterstitialAd(activity, recorder(CustomEventInterstitialListener.class), "interstitial-unit", null, null);
        TestApp.idle();
        interstitial.showInterstitial();
        TestApp.idle();
        assertEquals(List.of("onAdLoaded", "onAdOpened", "onAdClosed"), calls);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theRewardedAdapterInitialisesLoadsShowsAndRewards() throws Exception {
        Adapter adapter = (Adapter) create("org.cocos2dx.cpp.Admob.MediationRewarded");
        Bundle parameters = new Bundle();
        parameters.putString("parameter", "rewarded-unit");
        adapter.initialize(activity, recorder(InitializationCompleteCallback.class),
                Collections.singletonList(new MediationConfiguration(AdFormat.REWARDED, parameters)));
        // Initialisation is checked before any idle, so it is expected to report success at once.
        assertEquals(List.of("onInitializationSucceeded"), calls);

        // The parameters Bundle carries the unit id under "parameter", the key both init and load
        // use here.
        adapter.loadRewardedAd(new MediationRewardedAdConfiguration(activity, parameters), recorder(MediationAdLoadCallback.class));
        TestApp.idle();
        ((MediationRewardedAd) adapter).showAd(activity);
        TestApp.idle();
        assertEquals(List.of("onInitializationSucceeded", "onSuccess", "onAdOpened", "onVideoStart", "reportAdImpression",
                "onVideoComplete", "onUserEarnedReward", "onAdClosed"), calls);
    }

    @Test
    public void aFailedLoadIsRelayedAsAFailure() throws Exception {
        CustomEventBanner banner = (CustomEventBanner) create("org.cocos2dx.cpp.Admob.MediationBanner");
        // An empty unit id is expected to fail the banner load.
        banner.requestBannerAd(activity, recorder(CustomEventBannerListener.class), "", AdSize.BANNER, null, null);
        Adapter adapter = (Adapter) create("org.cocos2dx.cpp.Admob.MediationRewarded");
        // An empty Bundle has no "parameter" key, so the rewarded load fails too.
        adapter.loadRewardedAd(new MediationRewardedAdConfiguration(activity, new Bundle()), recorder(MediationAdLoadCallback.class));
        TestApp.idle();
        // Both failures come after one idle, with the banner's first, which fixes the argument
        // indexes below.
        assertEquals(List.of("onAdFailedToLoad", "onFailure"), calls);
        assertTrue(arguments.get(0) instanceof AdError);
        // The rewarded failure is expected to carry error code 1.
        assertEquals(1, ((AdError) arguments.get(1)).getCode());
    }
}
