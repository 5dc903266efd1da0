/*
 * A custom event interstitial for Google Mobile Ads mediation. requestInterstitialAd loads an
 * InterstitialAd for the ad unit in serverParameter and reports the result to the mediation
 * listener. It keeps the ad, the listener and the context in fields. showInterstitial later uses
 * those fields to attach a full-screen callback and show the ad, so it does nothing until a load
 * has succeeded. Showing casts the stored context to Activity, so the request has to come with an
 * Activity context.
 */
package org.cocos2dx.cpp.mediation;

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

import org.cocos2dx.cpp.utils.Tools;

public class MediationInterstitial implements CustomEventInterstitial {
    private InterstitialAd mInterstitialAd;
    /**
     * Kept because the load callbacks and the later show callbacks both report through it. A new
     * request replaces it.
     */
    private CustomEventInterstitialListener mEventInterstitialListener;
    /**
     * Stored only for showInterstitial, which needs an Activity to show the ad.
     */
    private Context mContext;

    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String serverParameter, MediationAdRequest mediationAdRequest, Bundle bundle) {
        mEventInterstitialListener = listener;
        mContext = context;
        Tools.printInfo("custom event : requestInterstitialAd");
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(context, serverParameter, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Tools.printInfo("custom event : requestInterstitialAd fail");
                mEventInterstitialListener.onAdFailedToLoad(loadAdError);
                // Cleared so that a later showInterstitial after a failed load does nothing
                // instead of showing an older ad.
                mInterstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                Tools.printInfo("custom event : requestInterstitialAd success");
                super.onAdLoaded(interstitialAd);
                // Stored before the listener hears onAdLoaded, so a show triggered from that
                // callback finds the ad.
                mInterstitialAd = interstitialAd;
                mEventInterstitialListener.onAdLoaded();
            }
        });

    }

    @Override
    public void showInterstitial() {
        // Does nothing if no load has succeeded or if onDestroy has cleared the ad. In that case
        // the listener gets no callback.
        if (mInterstitialAd != null) {
            Tools.printInfo("custom event : showInterstitial");
            // Only dismissed and shown forward to the listener, as close and opened. The other
            // overrides just call super.
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    Tools.printInfo("custom event : showInterstitial close");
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
                    Tools.printInfo("custom event : showInterstitial showed");
                    super.onAdShowedFullScreenContent();
                    mEventInterstitialListener.onAdOpened();
                }
            });
            // If the context from the request is not an Activity, this cast throws
            // ClassCastException.
            mInterstitialAd.show((Activity) mContext);
        }
    }

    @Override
    public void onDestroy() {
        // Only drops the reference. No listener call is made and nothing else is released.
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
