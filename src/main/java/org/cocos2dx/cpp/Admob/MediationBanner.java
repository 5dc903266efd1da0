/*
 * Custom mediation banner event. When mediation asks for a banner, it builds a fresh AdView with
 * the requested size and with the server parameter as its ad unit id, starts loading it and relays
 * the view's ad events to the mediation listener. On success the AdView itself is handed over as
 * the banner to show, and onDestroy releases it.
 */
package org.cocos2dx.cpp.Admob;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import org.cocos2dx.cpp.Tools.FunctionLibrary;

public class MediationBanner implements CustomEventBanner {
    /**
     * Holds the most recent AdView; each requestBannerAd replaces it, and onDestroy destroys only
     * this one.
     */
    private AdView mBannerVew;

    @Override
    public void requestBannerAd(Context context,
                                CustomEventBannerListener listener, String serverParameter,
                                AdSize size, MediationAdRequest mediationAdRequest,
                                Bundle customEventExtras) {
        AdRequest request = new AdRequest.Builder().build();

        // The server parameter is the ad unit id of the banner this event loads.
        mBannerVew = new AdView(context);
        mBannerVew.setAdSize(size);
        mBannerVew.setAdUnitId(serverParameter);
        mBannerVew.loadAd(request);

        FunctionLibrary.PrintAdmobLog("custom event : requestBannerAd");

        // Each override forwards one AdView event to the mediation listener, so the mediation
        // layer sees loads, failures, clicks, opens and closes.
        AdListener adListener = new AdListener() {

            @Override
            public void onAdClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                FunctionLibrary.PrintAdmobLog("custom event : requestBannerAd fail");
                listener.onAdFailedToLoad(adError);
            }

            // Impressions are not passed on; only the base-class behavior runs.
            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
                FunctionLibrary.PrintAdmobLog("custom event : requestBannerAd success");
                // Passing mBannerVew gives the mediation layer the loaded view to place on screen.
                listener.onAdLoaded(mBannerVew);
            }

            @Override
            public void onAdOpened() {
                listener.onAdOpened();
            }
        };
        mBannerVew.setAdListener(adListener);
    }

    @Override
    public void onDestroy() {
        if (mBannerVew != null)
            mBannerVew.destroy();
    }

    /**
     * Pause and resume are not forwarded to the AdView.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

}
