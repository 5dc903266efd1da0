/*
 * Acts as a mediation adapter that serves rewarded ads by loading an AdMob RewardedAd. initialize
 * checks the context and looks for rewarded-format configurations. loadRewardedAd loads an ad with
 * the id found under the "parameter" server key; on success it hands itself to the mediation load
 * callback and keeps the MediationRewardedAdCallback it gets back. showAd displays the stored ad
 * and turns its full-screen and reward events into calls on that callback. A load must succeed
 * before showAd does anything.
 */
package org.cocos2dx.cpp.Admob;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.Tools.FunctionLibrary;

public class MediationRewarded extends Adapter implements MediationRewardedAd {
    /**
     * Key under which both initialize and loadRewardedAd read the ad unit id from the server
     * parameters.
     */
    private static final String SAMPLE_AD_UNIT_KEY = "parameter";
    /**
     * Set when a load succeeds and cleared when one fails. showAd checks it before showing.
     */
    private RewardedAd mRewardedAd;
    private InitializationCompleteCallback mInitializationCallback;
    private MediationAdLoadCallback mMediationAdloadCallback;
    /**
     * Returned by the load callback's onSuccess. Every show and reward event is reported through
     * it, and it stays null until a load has succeeded.
     */
    private MediationRewardedAdCallback mMediationRewardedAdCallback;

    @Override
    public void initialize(Context context, InitializationCompleteCallback initializationCompleteCallback, List<MediationConfiguration> list) {
        FunctionLibrary.PrintAdmobLog("custom event : MediationRewarded init");
        // A context that is not an Activity fails initialization before any configuration is read.
        if (!(context instanceof Activity)) {
            initializationCompleteCallback.onInitializationFailed("Sample SDK requires an Activity context to initialize");
            return;
        }
        // The ids are gathered only to test whether any exist; the list is not kept.
        List<String> adUnits = new ArrayList<>();
        for (MediationConfiguration configuration : list) {
            // Only configurations for the REWARDED ad format are collected.
            if (configuration.getFormat() == AdFormat.REWARDED) {
                adUnits.add(configuration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY));
            }
        }
        // If the configurations only cover banner and interstitial formats, adUnits stays empty
        // and initialization fails.
        if (adUnits.isEmpty()) {
            initializationCompleteCallback.onInitializationFailed(
                    "Sample SDK requires an Activity context to initialize");
        } else {
            initializationCompleteCallback.onInitializationSucceeded();
        }
        mInitializationCallback = initializationCompleteCallback;
    }

    @Override
    public void loadRewardedAd(MediationRewardedAdConfiguration mediationRewardedAdConfiguration, MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback) {
        mMediationAdloadCallback = mediationAdLoadCallback;
        // Bundle.getString returns null when the key is absent, and that null is passed on as the
        // ad unit id.
        String serverParameter = mediationRewardedAdConfiguration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY);
        Context context = mediationRewardedAdConfiguration.getContext();
        FunctionLibrary.PrintAdmobLog("custom event : loadRewardedAd");
        // A fresh AdRequest is built, so nothing else from the mediation configuration reaches the
        // load.
        RewardedAd.load(context, serverParameter, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                FunctionLibrary.PrintAdmobLog("custom event : loadRewardedAd success");
                super.onAdLoaded(rewardedAd);
                mRewardedAd = rewardedAd;
                // onSuccess receives this adapter as the MediationRewardedAd. The callback it
                // returns is cast and kept for the events that showAd forwards.
                mMediationRewardedAdCallback = (MediationRewardedAdCallback) mMediationAdloadCallback.onSuccess(MediationRewarded.this);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                FunctionLibrary.PrintAdmobLog("custom event : loadRewardedAd fail");
                // Cleared so that an ad from an earlier successful load is not shown after a
                // failed reload.
                mRewardedAd = null;
                mMediationAdloadCallback.onFailure(loadAdError);
            }
        });
    }

    @Override
    public void showAd(Context context) {
        // Without a loaded ad, the call returns silently and no mediation callback fires.
        if (mRewardedAd != null) {
            FunctionLibrary.PrintAdmobLog("custom event : rewardedAd showAd");
            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    FunctionLibrary.PrintAdmobLog("custom event : rewardedAd showAd close");
                    super.onAdDismissedFullScreenContent();
                    mMediationRewardedAdCallback.onAdClosed();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    FunctionLibrary.PrintAdmobLog("custom event : rewardedAd showAd fail");

                    super.onAdFailedToShowFullScreenContent(adError);
                    mMediationRewardedAdCallback.onAdFailedToShow(adError);
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    mMediationRewardedAdCallback.reportAdImpression();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    FunctionLibrary.PrintAdmobLog("custom event : rewardedAd showAd success");

                    super.onAdShowedFullScreenContent();
                    // A successful show is reported twice, first as opened and then as video
                    // start.
                    mMediationRewardedAdCallback.onAdOpened();
                    mMediationRewardedAdCallback.onVideoStart();
                }
            });
            // The cast throws ClassCastException unless the caller passes an Activity.
            mRewardedAd.show((Activity)context, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    FunctionLibrary.PrintAdmobLog("custom event : rewardedAd showAd earned");

                    // A reward is reported as video complete first, then as the earned reward with
                    // the SDK's RewardItem.
                    mMediationRewardedAdCallback.onVideoComplete();
                    mMediationRewardedAdCallback.onUserEarnedReward(rewardItem);
                }
            });
        }
    }

    @Override
    public VersionInfo getSDKVersionInfo() {
        // Both version methods return the fixed value 19.7.0, whatever SDK is present at runtime.
        return new VersionInfo(19, 7, 0);
    }

    @Override
    public VersionInfo getVersionInfo() {
        return new VersionInfo(19, 7, 0);
    }
}
