/*
 * Bridges a Google Mobile Ads custom-event interstitial onto a regular AdMob InterstitialAd.
 * requestInterstitialAd keeps the listener and context, loads an ad using the server parameter as
 * the ad unit id, and reports load success or failure to that listener. showInterstitial then
 * displays the stored ad and forwards its opened and closed events to the same listener. The
 * listener, context and loaded ad are state shared between these steps. showInterstitial does
 * nothing until a load has succeeded, and the context passed to the request must be an Activity.
 */
package org.cocos2dx.cpp.Admob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import org.cocos2dx.cpp.Tools.FunctionLibrary;

public class MediationInterstitial implements CustomEventInterstitial {
    /**
     * Replaced on every requestInterstitialAd call. The load callbacks and the full-screen
     * callbacks all report to whichever listener was stored last.
     */
    private CustomEventInterstitialListener mEventInterstitialListener;
    /**
     * Non-null only after a successful load, until a failed load or onDestroy clears it.
     * showInterstitial checks it before doing anything.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Kept from the request so showInterstitial can cast it to an Activity when it shows the ad.
     */
    private Context mContext;

    /**
     * Dropping the reference means a later showInterstitial call finds no ad and returns without
     * showing anything.
     */
    @Override
    public void onDestroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
    }

    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener customEventInterstitialListener, String serverParameter, MediationAdRequest mediationAdRequest, Bundle bundle) {
        mEventInterstitialListener = customEventInterstitialListener;
        mContext = context;
        FunctionLibrary.PrintAdmobLog("custom event : requestInterstitialAd");
        // The ad unit id is serverParameter. A fresh AdRequest is built, so the mediation
        // request and bundle are not used.
        InterstitialAd.load(mContext, serverParameter, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                FunctionLibrary.PrintAdmobLog("custom event : requestInterstitialAd success");
                super.onAdLoaded(interstitialAd);
                // The ad is stored before the listener is notified, so a showInterstitial call
                // made from inside the listener's onAdLoaded already finds it.
                mInterstitialAd = interstitialAd;
                mEventInterstitialListener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                FunctionLibrary.PrintAdmobLog("custom event : requestInterstitialAd fail");
                mEventInterstitialListener.onAdFailedToLoad(loadAdError);
                // Cleared so that an ad from an earlier successful load is not shown after a
                // failed reload.
                mInterstitialAd = null;
            }
        });
    }

    @Override
    public void showInterstitial() {
        // With no loaded ad, the call returns silently and the listener gets no callback.
        if (mInterstitialAd != null) {
            FunctionLibrary.PrintAdmobLog("custom event : showInterstitial");
            // Only showed and dismissed reach the listener, as opened and closed. Clicks,
            // impressions and show failures only call the superclass.
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    FunctionLibrary.PrintAdmobLog("custom event : showInterstitial close");
                    super.onAdDismissedFullScreenContent();
                    mEventInterstitialListener.onAdClosed();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    FunctionLibrary.PrintAdmobLog("custom event : showInterstitial showed");
                    super.onAdShowedFullScreenContent();
                    mEventInterstitialListener.onAdOpened();
                }
            });
            // The cast throws ClassCastException unless the context given to requestInterstitialAd
            // was an Activity.
            mInterstitialAd.show((Activity) mContext);
        }
    }

    /**
     * Pause and resume need no handling here, because the loaded ad holds no view to pause.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
