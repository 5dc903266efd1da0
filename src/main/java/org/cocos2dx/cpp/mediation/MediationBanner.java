/*
 * A custom event banner for Google Mobile Ads mediation. requestBannerAd builds an AdView for the
 * ad unit passed as serverParameter, sized as mediation asks, and starts a load. It relays the
 * view's ad events to the mediation listener, and on success hands the same view over to be
 * displayed. The view is kept in a field so that onDestroy can release it. Pause and resume do
 * nothing.
 */
package org.cocos2dx.cpp.mediation;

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

import org.cocos2dx.cpp.utils.Tools;

public class MediationBanner implements CustomEventBanner {
    /**
     * Replaced on each request, so only the most recent view is destroyed in onDestroy.
     */
    private AdView mBannerVew;

    @Override
    public void requestBannerAd(Context context, CustomEventBannerListener customEventListener, String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest, Bundle bundle) {
        // The request is built with no options. mediationAdRequest is not read.
        AdRequest adRequest = new AdRequest.Builder().build();
        // The server parameter is the ad unit id of the banner this event loads.
        mBannerVew = new AdView(context);
        mBannerVew.setAdSize(adSize);
        mBannerVew.setAdUnitId(serverParameter);
        mBannerVew.loadAd(adRequest);
        Tools.printInfo("custom event : requestBannerAd");
        // Each override forwards one AdView event to the matching mediation listener call. The
        // exception is the impression event, which only calls super.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdClosed() {
                customEventListener.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Tools.printInfo("custom event : requestBannerAd fail");
                customEventListener.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdImpression() {
                // Impressions are not forwarded to the mediation listener.
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
                Tools.printInfo("custom event : requestBannerAd success");
                // The loaded AdView itself is passed over, so mediation displays this same
                // instance.
                customEventListener.onAdLoaded(mBannerVew);
            }

            @Override
            public void onAdClicked() {
                customEventListener.onAdClicked();
            }

            @Override
            public void onAdOpened() {
                customEventListener.onAdOpened();
            }
        };

        mBannerVew.setAdListener(adListener);
    }

    @Override
    public void onDestroy() {
        // The field is null if onDestroy runs before any request.
        if (mBannerVew != null) {
            mBannerVew.destroy();
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
