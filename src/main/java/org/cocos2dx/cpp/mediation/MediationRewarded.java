/*
 * A mediation adapter that serves rewarded ads through the Google Mobile Ads SDK. initialize
 * checks for an Activity context and at least one rewarded configuration. loadRewardedAd loads a
 * RewardedAd for the ad unit stored under the parameter server key. showAd plays the loaded ad. A
 * successful load hands this object to the load callback, which returns the
 * MediationRewardedAdCallback that showAd forwards its events to. Because of this, showAd depends
 * on a prior successful load. The ad and both callbacks live in instance fields, and each load
 * replaces them.
 */
package org.cocos2dx.cpp.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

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

import org.cocos2dx.cpp.utils.Tools;

public class MediationRewarded extends Adapter implements MediationRewardedAd {
    /**
     * The server parameter key that holds the ad unit id. Both initialize and loadRewardedAd read
     * it.
     */
    private static final String SAMPLE_AD_UNIT_KEY = "parameter";

    /**
     * Null before any load and after a failed load. showAd checks it before doing anything.
     */
    private RewardedAd mRewardedAd;

    private MediationAdLoadCallback mMediationAdloadCallback;
    /**
     * Set only when a load succeeds. Every event forwarded from showAd goes through it.
     */
    private MediationRewardedAdCallback mMediationRewardedAdCallback;

    /**
     * Callback used to notify Google Mobile Ads SDK if the Sample SDK is available to serve an ad.
     */
    private InitializationCompleteCallback mInitializationCallback;

    /**
     * Returns a <code>SDKVersionInfo</code> object that represents the major, minor, and micro
     * version of the mediation SDK.
     */
    @Override
    public VersionInfo getSDKVersionInfo() {
        int major = 19;
        int minor = 7;
        int micro = 0;
        return new VersionInfo(major, minor, micro);
    }

    /**
     * Returns the same fixed triple as getSDKVersionInfo.
     */
    @Override
    public VersionInfo getVersionInfo() {
        int major = 19;
        int minor = 7;
        int micro = 0;
        return new VersionInfo(major, minor, micro);
    }

    @Override
    public void initialize(Context context,
                           InitializationCompleteCallback initializationCompleteCallback,
                           List<MediationConfiguration> mediationConfigurations) {
        Tools.printInfo("custom event : MediationRewarded init");
        if (!(context instanceof Activity)) {
            // Context is not an Activity, return error.
            initializationCompleteCallback.onInitializationFailed(
                    "Sample SDK requires an Activity context to initialize");
            return;
        }

        List<String> parameters = new ArrayList<>();
        // Each configuration in REWARDED format adds its parameter. Bundle.getString gives null
        // when the key is missing, so nulls can be added too.
        for (MediationConfiguration tpd : mediationConfigurations) {
            // Only the parameters related to REWARDED is relevant to our current initialization
            if (tpd.getFormat() == AdFormat.REWARDED) {
                String parameter = tpd.getServerParameters().getString(SAMPLE_AD_UNIT_KEY);
                parameters.add(parameter);
            }
        }
        // Success needs at least one rewarded configuration. For example, one banner and one
        // rewarded configuration leave one parameter, and initialization succeeds. Only banner
        // configurations leave none, and it fails.
        if (parameters.isEmpty()) {
            // There are no configurations for REWARDED ad format
            initializationCompleteCallback.onInitializationFailed(
                    "Sample SDK requires an Activity context to initialize");
        } else {
            initializationCompleteCallback.onInitializationSucceeded();
        }

        mInitializationCallback = initializationCompleteCallback;
    }

    /**
     * Loads a rewarded ad for the ad unit given in the server parameters and notifies the provided
     * callback with the result of the request.
     *
     * @param mediationAdConfiguration Configurations from the request, including the ad unit.
     * @param callback                 A callback to notify if the ad loaded successfully
     *                                 onSuccess or failed onFailure.
     */
    @Override
    public void loadRewardedAd(MediationRewardedAdConfiguration mediationAdConfiguration,
                               MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {
        // Stored so the asynchronous load callbacks can reach it. A second load before the first
        // completes replaces it, and both results then go to the newer callback.
        mMediationAdloadCallback = callback;
        Bundle adUnit = mediationAdConfiguration.getServerParameters();
        String parameter = adUnit.getString(SAMPLE_AD_UNIT_KEY);
        // The load uses the context from this request's configuration, not the one given to
        // initialize.
        Context context = mediationAdConfiguration.getContext();

        Tools.printInfo("custom event : loadRewardedAd");
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id comes from this request's server parameters under the same key that
        // initialize checked.
        RewardedAd.load(context, parameter, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Tools.printInfo("custom event : loadRewardedAd fail");
                // Cleared so that showAd after a failed load does nothing instead of replaying an
                // earlier ad.
                mRewardedAd = null;
                mMediationAdloadCallback.onFailure(loadAdError);
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                Tools.printInfo("custom event : loadRewardedAd success");
                super.onAdLoaded(rewardedAd);
                mRewardedAd = rewardedAd;
                // onSuccess returns the callback that receives this ad's show events. It is cast
                // and stored for showAd.
                mMediationRewardedAdCallback = (MediationRewardedAdCallback) mMediationAdloadCallback.onSuccess(MediationRewarded.this);
            }
        });
    }

    @Override
    public void showAd(Context context) {
        // Without a loaded ad this returns silently, and no failure is reported to mediation.
        if (mRewardedAd != null) {
            Tools.printInfo("custom event : rewardedAd showAd");
            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Tools.printInfo("custom event : rewardedAd showAd close");
                    super.onAdDismissedFullScreenContent();
                    mMediationRewardedAdCallback.onAdClosed();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Tools.printInfo("custom event : rewardedAd showAd fail");
                    super.onAdFailedToShowFullScreenContent(adError);
                    // A failure to show is forwarded with the SDK's own AdError.
                    mMediationRewardedAdCallback.onAdFailedToShow(adError);
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    // Impressions are reported to mediation explicitly here, unlike the
                    // interstitial custom event.
                    mMediationRewardedAdCallback.reportAdImpression();
                }

                // Forwards onAdOpened and then onVideoStart, in that order.
                @Override
                public void onAdShowedFullScreenContent() {
                    Tools.printInfo("custom event : rewardedAd showAd success");
                    super.onAdShowedFullScreenContent();
                    mMediationRewardedAdCallback.onAdOpened();
                    mMediationRewardedAdCallback.onVideoStart();
                }
            });
            // The context given to showAd must be an Activity, or this cast throws
            // ClassCastException.
            mRewardedAd.show((Activity) context, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    Tools.printInfo("custom event : rewardedAd showAd earned");
                    // Calls onVideoComplete before onUserEarnedReward, which receives the reward
                    // item.
                    mMediationRewardedAdCallback.onVideoComplete();
                    mMediationRewardedAdCallback.onUserEarnedReward(rewardItem);
                }
            });
        }
    }
}
