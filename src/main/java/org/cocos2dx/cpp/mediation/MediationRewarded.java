package org.cocos2dx.cpp.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.k;
import com.google.android.gms.ads.mediation.a;
import com.google.android.gms.ads.mediation.b;
import com.google.android.gms.ads.mediation.b0;
import com.google.android.gms.ads.mediation.e;
import com.google.android.gms.ads.mediation.l;
import com.google.android.gms.ads.mediation.u;
import com.google.android.gms.ads.mediation.v;
import com.google.android.gms.ads.mediation.w;
import com.google.android.gms.ads.r;
import com.google.android.gms.ads.rewarded.c;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.utils.Tools;

/**
 * Rewarded mediation adapter. Each instance holds one loaded ad and the callbacks needed to report
 * its load and show events.
 */
public class MediationRewarded extends a implements u {
    private static final String SAMPLE_AD_UNIT_KEY = "parameter";

    private com.google.android.gms.ads.rewarded.b mRewardedAd;

    private e mMediationAdloadCallback;
    private v mMediationRewardedAdCallback;

    /**
     * Callback used to notify Google Mobile Ads SDK if the Sample SDK is available to serve an ad.
     */
    private b mInitializationCallback;

    /**
     * Returns a <code>SDKVersionInfo</code> object that represents the major, minor, and micro
     * version of the mediation SDK.
     */
    @Override
    public b0 getSDKVersionInfo() {
        // Both version methods report the same 19.7.0, so change them together.
        int major = 19;
        int minor = 7;
        int micro = 0;
        return new b0(major, minor, micro);
    }

    @Override
    public b0 getVersionInfo() {
        int major = 19;
        int minor = 7;
        int micro = 0;
        return new b0(major, minor, micro);
    }

    @Override
    public void initialize(Context context,
                           b initializationCompleteCallback,
                           List<l> mediationConfigurations) {
        Tools.printInfo("custom event : MediationRewarded init");
        // A non-Activity context ends initialization with an error, and mInitializationCallback is
        // not stored.
        if (!(context instanceof Activity)) {
            // Context is not an Activity, return error.
            initializationCompleteCallback.a(
                    "Sample SDK requires an Activity context to initialize");
            return;
        }

        List<String> parameters = new ArrayList<>();
        // Configurations for other formats are skipped. A REWARDED entry without "parameter" adds
        // null, since Bundle.getString returns null for a missing key.
        for (l tpd : mediationConfigurations) {
            // Only the parameters related to REWARDED is relevant to our current initialization
            if (tpd.a() == com.google.android.gms.ads.b.REWARDED) {
                String parameter = tpd.b().getString(SAMPLE_AD_UNIT_KEY);
                parameters.add(parameter);
            }
        }
        // After reporting this error the method does not return, so the callback below is still
        // stored.
        if (parameters.isEmpty()) {
            // There are no configurations for REWARDED ad format
            initializationCompleteCallback.a(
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
    public void loadRewardedAd(w mediationAdConfiguration,
                               e<u, v> callback) {
        // Kept in a field because the load listener reports through it later. A second load
        // replaces it.
        mMediationAdloadCallback = callback;
        Bundle adUnit = mediationAdConfiguration.c();
        // Read from the same "parameter" key that initialize uses.
        String parameter = adUnit.getString(SAMPLE_AD_UNIT_KEY);
        Context context = mediationAdConfiguration.b();

        Tools.printInfo("custom event : loadRewardedAd");
        com.google.android.gms.ads.f adRequest = new com.google.android.gms.ads.f.a().c();
        com.google.android.gms.ads.rewarded.b.b(context, parameter, adRequest, new c() {
            @Override
            public void a(com.google.android.gms.ads.l loadAdError) {
                super.a(loadAdError);
                Tools.printInfo("custom event : loadRewardedAd fail");
                // Cleared so that showAd does nothing after a failed load.
                mRewardedAd = null;
                mMediationAdloadCallback.b(loadAdError);
            }

            @Override
            public void b(com.google.android.gms.ads.rewarded.b rewardedAd) {
                Tools.printInfo("custom event : loadRewardedAd success");
                super.b(rewardedAd);
                mRewardedAd = rewardedAd;
                // mMediationRewardedAdCallback is set only here, in the same branch that sets
                // mRewardedAd. Because showAd is guarded by mRewardedAd, its listeners always find
                // this callback set.
                mMediationRewardedAdCallback = (v) mMediationAdloadCallback.a(MediationRewarded.this);
            }
        });
    }

    @Override
    public void showAd(Context context) {
        // Does nothing unless a load has succeeded.
        if (mRewardedAd != null) {
            Tools.printInfo("custom event : rewardedAd showAd");
            mRewardedAd.c(new k() {
                @Override
                public void b() {
                    Tools.printInfo("custom event : rewardedAd showAd close");
                    super.b();
                    mMediationRewardedAdCallback.onAdClosed();
                }

                @Override
                public void c(com.google.android.gms.ads.a adError) {
                    Tools.printInfo("custom event : rewardedAd showAd fail");
                    super.c(adError);
                    mMediationRewardedAdCallback.c(adError);
                }

                @Override
                public void d() {
                    super.d();
                    mMediationRewardedAdCallback.e();
                }

                // Forwards onAdOpened and then d, in that order.
                @Override
                public void e() {
                    Tools.printInfo("custom event : rewardedAd showAd success");
                    super.e();
                    mMediationRewardedAdCallback.onAdOpened();
                    mMediationRewardedAdCallback.d();
                }
            });
            // The context is cast to Activity, so a non-Activity context throws ClassCastException
            // here.
            mRewardedAd.e((Activity) context, new r() {
                @Override
                public void b(com.google.android.gms.ads.rewarded.a rewardItem) {
                    Tools.printInfo("custom event : rewardedAd showAd earned");
                    // Calls a before b, and b receives the reward item.
                    mMediationRewardedAdCallback.a();
                    mMediationRewardedAdCallback.b(rewardItem);
                }
            });
        }
    }
}
