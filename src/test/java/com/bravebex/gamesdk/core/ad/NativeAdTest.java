/*
 * Robolectric tests of native ads served through the AdMob waterfall. Setup re-initialises AdSdk
 * so that only the native unit fills, loads full ads, and keeps the manager's WaterfallAdState so
 * tests can read or rewrite its fullAdQueue directly. Tests ask for an open, full or rewarded ad,
 * find the NativeOpenView or NativeFullView added to the content root, close it with its ad_close
 * button, and compare the callbacks recorded after a marker index. The last tests build NativeAd
 * stubs to check which queued ad is picked and how the rating, icon and store fields are shown.
 */
package com.bravebex.gamesdk.core.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.bravebex.gamesdk.admanager.admobwaterfalladapter.AdmobWaterfallAdManager;
import com.bravebex.gamesdk.admanager.admobwaterfalladapter.NativeFullView;
import com.bravebex.gamesdk.admanager.admobwaterfalladapter.NativeOpenView;
import com.bravebex.gamesdk.core.base.BaseSdk;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.NativeAd;

import game.cards.solitaire.klondike.fish.R;

import org.cocos2dx.cpp.TestApp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import com.bravebex.gamesdk.admanager.admobwaterfalladapter.AdWrapper;
import com.bravebex.gamesdk.admanager.admobwaterfalladapter.WaterfallAdState;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {
    private Activity activity;
    private WaterfallAdState state;

    /** The interstitial units are empty and fail, so the waterfall's native unit fills the queue. */
    @Before
    public void startWithOnlyTheNativeUnit() {
        activity = TestApp.startAds();
        // The unit strings come back in the served ad: the headline checked below is "Ad
        // native-unit".
        AdSdk.init(activity, "reward", "reward", "native-unit", "", "banner", new String[0]);
        // The state is read after init, so the tests see the queue that this init set up.
        state = AdmobWaterfallAdManager.getInstance().waterfallState;
        AdSdk.loadFullAd();
        TestApp.idle();
    }

    /**
     * Returns the first direct child of the content root that is an instance of type, or null; a
     * null result is how a closed ad is detected.
     */
    private <T extends View> T shown(Class<T> type) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) {
                return type.cast(content.getChildAt(i));
            }
        }
        return null;
    }

    /**
     * from is the size of the call list taken before the action, and only the calls made after it
     * are returned. The copy detaches the result from the subList view over the recorded list.
     */
    private List<String> closeAndCollect(View adView, int from) {
        adView.findViewById(R.id.ad_close).performClick();
        TestApp.idle();
        List<String> calls = TestApp.nativeCalls();
        return new ArrayList<>(calls.subList(from, calls.size()));
    }

    @Test
    public void aNativeAdIsShownAsTheOpenAd() {
        assertTrue(AdSdk.isOpenAdLoaded());
        // Marker index: later assertions look only at calls made after this point.
        int from = TestApp.nativeCalls().size();
        AdSdk.showOpenAd();
        TestApp.idle();
        NativeOpenView view = shown(NativeOpenView.class);
        assertEquals("Ad native-unit", view.headlineView.getText().toString());
        assertEquals("An ad served for native-unit", view.bodyView.getText().toString());
        assertEquals("Install", view.callToActionView.getText().toString());
        assertEquals(View.VISIBLE, view.iconView.getVisibility());
        assertEquals(View.VISIBLE, view.starRatingView.getVisibility());
        assertEquals(4.5f, view.starRatingView.getRating(), 0);
        assertNotNull(view.mediaView.getBackground());

        List<String> calls = closeAndCollect(view, from);
        assertTrue(calls.contains("onPaidEventNative"));
        // The paid event must be reported before the open ad's closed callback.
        assertTrue(calls.indexOf("onOpenAdClosedNative") > calls.indexOf("onPaidEventNative"));
        assertNull(shown(NativeOpenView.class));
        // One shown ad adds one to the first-day counter stored through BaseSdk.
        assertEquals(1, BaseSdk.getIntegerForKey("first_day_ad_count", 0));

        // With the queue emptied there is nothing to show, so the very next recorded call must be
        // the closed callback.
        state.fullAdQueue.clear();
        from = TestApp.nativeCalls().size();
        AdSdk.showOpenAd();
        TestApp.idle();
        assertEquals("onOpenAdClosedNative", TestApp.nativeCalls().get(from));
    }

    @Test
    public void aNativeAtTheHeadIsShownAsTheFullAd() {
        int from = TestApp.nativeCalls().size();
        AdSdk.showFullAd();
        TestApp.idle();
        NativeFullView view = shown(NativeFullView.class);
        assertNotNull(view.mediaView.getBackground());
        List<String> calls = closeAndCollect(view, from);
        assertTrue(calls.contains("onFullAdImpressionNative"));
        assertTrue(calls.contains("onFullAdClosedNative"));
    }

    @Test
    public void aNativeServingARewardedAdReportsAsTheRewardedAd() {
        int from = TestApp.nativeCalls().size();
        AdSdk.showRewardAd();
        TestApp.idle();
        List<String> calls = closeAndCollect(shown(NativeFullView.class), from);
        assertTrue(calls.contains("onRewardAdImpressionNative"));
        assertTrue(calls.contains("onRewardAdViewedNative"));
        // A native that fills a rewarded request reports rewarded callbacks and must not fire the
        // full ad's closed callback.
        assertFalse(calls.contains("onFullAdClosedNative"));
        assertEquals("rewarded", TestApp.params("Ad_Impression_Revenue").getString("ad_format_displayed"));
    }

    /**
     * Builds a minimal NativeAd with fixed texts, no advertiser, no media and a no-op paid
     * listener. Rating and icon come from the arguments, and a null icon yields a null Image.
     */
    private static NativeAd ad(Double rating, Drawable icon) {
        return new NativeAd() {
            public String getHeadline() { return "Headline"; }
            public String getBody() { return "Body"; }
            public String getCallToAction() { return "Play"; }
            public Double getStarRating() { return rating; }
            public String getStore() { return "Store"; }
            public String getAdvertiser() { return null; }
            public Image getIcon() {
                return icon == null ? null : new Image() {
                    public Drawable getDrawable() { return icon; }
                };
            }
            public MediaContent getMediaContent() { return null; }
            public void setOnPaidEventListener(OnPaidEventListener listener) { }
            public void destroy() { }
        };
    }

    @Test
    public void theBestOpenAdIsShownAndTheRestPutBack() {
        // The queue gets three wrappers with priorities 5, 3 and 7. Showing takes the 7, whose ad
        // is best, and the two left come out in order 5 then 3.
        state.fullAdQueue.clear();
        NativeAd best = ad(null, null);
        state.fullAdQueue.add(new AdWrapper(1, 5, null, "a"));
        state.fullAdQueue.add(new AdWrapper(2, 3, ad(null, null), "b"));
        state.fullAdQueue.add(new AdWrapper(2, 7, best, "c"));
        AdSdk.showOpenAd();
        assertEquals(2, state.fullAdQueue.size());
        assertEquals(5, state.fullAdQueue.poll().priority);
        assertEquals(3, state.fullAdQueue.poll().priority);
        assertEquals("Headline", shown(NativeOpenView.class).headlineView.getText().toString());
    }

    @Test
    public void ratingAndIconShowOnlyWhenTheAdHasThem() {
        // The view is inflated without a parent so that setNativeAd can be checked on its own.
        NativeFullView view = (NativeFullView) activity.getLayoutInflater().inflate(R.layout.native_full_view, null);
        view.setNativeAd(ad(4.0, new ColorDrawable()));
        assertEquals(View.VISIBLE, view.starRatingView.getVisibility());
        assertEquals(4.0f, view.starRatingView.getRating(), 0);
        assertSame(view.starRatingView, view.adView.getStarRatingView());
        assertEquals(View.VISIBLE, view.iconView.getVisibility());
        assertSame(view.iconView, view.adView.getIconView());
        // The store text is hidden when rating and icon are present, and shown when both are
        // absent, as plain shows below.
        assertEquals(View.GONE, view.storeView.getVisibility());

        NativeFullView plain = (NativeFullView) activity.getLayoutInflater().inflate(R.layout.native_full_view, null);
        plain.setNativeAd(ad(null, null));
        assertEquals(View.GONE, plain.starRatingView.getVisibility());
        assertEquals(View.GONE, plain.iconView.getVisibility());
        assertEquals("Store", plain.storeView.getText().toString());
    }
}
