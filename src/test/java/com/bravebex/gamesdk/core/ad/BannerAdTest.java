/*
 * Robolectric tests of the banner path through AdSdk. Each test starts the ads host with
 * TestApp.startAds, drives AdSdk calls, and lets queued work run with TestApp.idle. It then checks
 * three things together: AdSdk's own flags, the AdView found under the activity's content root,
 * and the callbacks counted in TestApp.nativeCalls. Loading comes first in every test, because the
 * show, hide and removal checks read the view that loading attached.
 */
package com.bravebex.gamesdk.core.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import org.cocos2dx.cpp.TestApp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
    private Activity activity;

    @Before
    public void start() {
        activity = TestApp.startAds();
    }

    /**
     * Scans only the direct children of the content root and returns the last AdView among them,
     * or null when none is attached; the removal tests assert that null.
     */
    private AdView banner() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        AdView found = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AdView) {
                found = (AdView) content.getChildAt(i);
            }
        }
        return found;
    }

    /**
     * Counts exact name matches, so a callback fired twice gives 2, which is how the tests catch a
     * repeated load or show.
     */
    private int count(String nativeCall) {
        return Collections.frequency(TestApp.nativeCalls(), nativeCall);
    }

    @Test
    public void theBannerLoadsShowsAtTheBottomHidesAndIsRemoved() {
        AdSdk.loadBannerAd();
        TestApp.idle();
        assertTrue(AdSdk.isBannerLoaded());
        assertEquals(1, count("onBannerAdLoadedNative"));
        // The cast to FrameLayout.LayoutParams also requires the banner's parent to hand out
        // FrameLayout params.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner().getLayoutParams()).gravity);

        AdSdk.showBannerAd(true);
        TestApp.idle();
        assertTrue(AdSdk.isBannerAdVisible());
        assertEquals(View.VISIBLE, banner().getVisibility());
        assertEquals(1, count("onBannerAdShownNative"));

        // No idle call comes before these asserts, so hiding and removal must take effect at once,
        // unlike loading and showing.
        AdSdk.showBannerAd(false);
        assertFalse(AdSdk.isBannerAdVisible());
        assertEquals(View.GONE, banner().getVisibility());

        AdSdk.removeBannerAd();
        assertNull(banner());
        assertFalse(AdSdk.isBannerLoaded());
    }

    @Test
    public void heightsArePixelsAndScaledToTheGameWindow() {
        float density = activity.getResources().getDisplayMetrics().density;
        // The width is given in pixels: 640 dp at density 2 is 1280.
        AdSdk.setWinWidth(Math.round(640 * density));
        AdSdk.loadBannerAd();
        TestApp.idle();
        // 50 dp at density 2 is 100 px, checked to within half a pixel.
        assertEquals(50 * density, AdSdk.getBannerAdHeight(), 0.5f);
        // The banner is 320 dp wide in a window 640 dp wide: in window units it is twice as high.
        assertEquals(100 * density, AdSdk.getBannerAdHeightWithScale(), 1f);
    }

    @Test
    public void removeAdModeTakesTheBannerAway() {
        AdSdk.loadBannerAd();
        TestApp.idle();
        AdSdk.showBannerAd(true);
        // Turning the mode on after a show must detach the view and clear the visible flag without
        // an idle call.
        AdSdk.setRemoveAdMode(true);
        assertNull(banner());
        assertFalse(AdSdk.isBannerAdVisible());
    }

    @Test
    public void aPaidBannerImpressionReportsAsTheOtherFormats() {
        AdSdk.loadBannerAd();
        TestApp.idle();
        // One impression on load must give one banner impression callback, one paid event, and a
        // revenue event tagged "banner".
        assertEquals(1, count("onBannerAdImpressionNative"));
        assertEquals(1, count("onPaidEventNative"));
        assertEquals("banner", TestApp.params("Ad_Impression_Revenue").getString("ad_format_displayed"));
    }

    @Test
    public void noSecondLoadWhileLoadingAndNoRepeatedShow() {
        AdSdk.loadBannerAd();
        // The second load comes before any idle, while the first is still pending, and must be
        // dropped, so only one loaded callback arrives.
        AdSdk.loadBannerAd();
        TestApp.idle();
        assertEquals(1, count("onBannerAdLoadedNative"));

        AdSdk.showBannerAd(true);
        // Showing twice must report the shown callback once.
        AdSdk.showBannerAd(true);
        TestApp.idle();
        assertEquals(1, count("onBannerAdShownNative"));
    }
}
