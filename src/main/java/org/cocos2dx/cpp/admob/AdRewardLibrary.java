/*
 * Loads and shows AdMob rewarded ads, using the ad ids, state and request helpers kept by
 * AdBaseLibrary. load posts a request to the UI thread unless one is already loading.
 * RewardLoadListener stores the ad, records its mediation adapter and reports success or failure
 * to the base class. show plays the ad once isAvailable holds, and RewardShowListener then tells
 * the game whether the reward was earned, drops the ad and reloads. The revenue value from the
 * paid event is held until the user earns the reward and only then sent.
 */
package org.cocos2dx.cpp.admob;

import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.cocos2dx.cpp.FunctionLibrary;
import org.cocos2dx.cpp.taichi.TaichiDelegate;
import org.cocos2dx.cpp.utils.Tools;
import org.cocos2dx.lib.Cocos2dxActivity;

public class AdRewardLibrary extends AdBaseLibrary {
    // video
    private RewardedAd mRewardAdUnit = null;
    /**
     * Set when the user earns the reward during a show. onClose reads it to choose between the
     * earned and canceled callbacks, and the show listener clears it afterwards.
     */
    private boolean mIsEarnedReward = false;
    private RewardLoadListener mLoadListener = new RewardLoadListener();
    private RewardShowListener mShowListener = new RewardShowListener();

    /**
     * Revenue value from the latest paid event, held until doSendPaidEvent uses it when the reward
     * is earned.
     */
    private AdValue mAdValue = null;
    private String mAdapterName = "";

    public AdRewardLibrary(Cocos2dxActivity context, String highId, String middleId, String lowId) {
        super();
        this._activity = context;
        this._support = Tools.isSupportAdDevice();
        this._highAdmobId = highId;
        this._middleAdmobId = middleId;
        this._lowAdmobId = lowId;
    }

    /**
     * Sends the held revenue to Adjust, the Taichi delegate and the game's event log; if no paid
     * event has arrived yet, it only logs and sends nothing. Micros are divided by a million, so
     * 750000 becomes 0.75.
     */
    private void doSendPaidEvent(AdValue adValue) {
        if (adValue == null) {
            Tools.printInfo("reward ad doSendPaidEvent fail");
            return;
        }

        Tools.printInfo("reward ad doSendPaidEvent goto");

        AdjustAdRevenue revenue = new AdjustAdRevenue("admob_sdk");
        revenue.setRevenue(adValue.getValueMicros() / 1000000.0, adValue.getCurrencyCode());
        Adjust.trackAdRevenue(revenue);

        TaichiDelegate.getInstance().logAdImpressionRevenue(adValue, mAdapterName);

        Bundle bundle = new Bundle();
        bundle.putString("xy_currency", adValue.getCurrencyCode());
        bundle.putString("xy_mediation", mAdapterName);
        FunctionLibrary.doEventByBundle("ad_video_paid", bundle);
    }

    @Override
    public boolean isAvailable() {
        // Needs both a stored ad and the base state at LOADED_STATE; either one alone returns
        // false.
        return (mRewardAdUnit != null && _admobState == AdBaseLibrary.AdmobState.LOADED_STATE);
    }

    @Override
    public void load() {
        // Returns early while a load is under way, so no second request starts.
        if (!_support || _admobState == AdBaseLibrary.AdmobState.LOADING_STATE) {
            return;
        }

        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String admobId = getAdmobId();
                if (admobId == null || admobId == "") {
                    return;
                }

                Tools.printInfo("reward ad start load");
                RewardedAd.load(_activity,
                    admobId,
                    getAdRequest(),
                    mLoadListener);
            }
        });
    }

    @Override
    public void onClose() {
        // Both outcomes are posted to the GL thread, where the game's engine callbacks run.
        if (mIsEarnedReward) {
            _activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    FunctionLibrary.onRewardedAdEarned();
                }
            });
        } else {
            _activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    FunctionLibrary.onRewardedAdCanceled();
                }
            });
        }
    }

    @Override
    public void show(boolean checkInternet) {
        // With no ad ready, the game gets the close callback at once, as canceled unless the
        // earned flag is still set, and a reload starts.
        if (!isAvailable()) {
            onClose();
            reload();
        } else {
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Checked again on the UI thread because the ad can be cleared between
                        // isAvailable and this runnable.
                        if (mRewardAdUnit == null) {
                            return;
                        }

                        mRewardAdUnit.show(_activity, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(RewardItem rewardItem) {
                                Tools.printInfo("reward ad earned the reward.");
                                mIsEarnedReward = true;

                                // The revenue is sent and cleared only here, so a show that closes
                                // without the reward reports no paid event.
                                doSendPaidEvent(mAdValue);
                                mAdValue = null;
                                mAdapterName = "";
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    class RewardLoadListener extends RewardedAdLoadCallback {
        @Override
        public void onAdFailedToLoad(LoadAdError LoadAdError) {
            Tools.printError("reward ad load fail: " + LoadAdError.getMessage());
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRewardAdUnit = null;
                    onLoadFail();
                }
            });
        }

        @Override
        public void onAdLoaded(final RewardedAd rewardedAd) {
            Tools.printInfo("reward ad load success!");
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The ad is stored and its callbacks attached on the UI thread before
                    // onLoadSuccess is called.
                    mRewardAdUnit = rewardedAd;
                    mRewardAdUnit.setFullScreenContentCallback(mShowListener);
                    mRewardAdUnit.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(AdValue adValue) {
                            Tools.printInfo("onPaidEvent");
                            mAdValue = adValue;
                        }
                    });

                    mAdapterName = Tools.getAdapterName(mRewardAdUnit.getResponseInfo().getMediationAdapterClassName());
                    onLoadSuccess();
                }
            });
        }
    }

    class RewardShowListener extends FullScreenContentCallback {
        @Override
        public void onAdDismissedFullScreenContent() {
            Tools.printInfo("reward ad was dismissed.");
            // onClose must run before the flag is cleared, or an earned reward would be reported
            // as canceled.
            onClose();
            mIsEarnedReward = false;
            mRewardAdUnit = null;
            reload();
        }


        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            Tools.printError("Error: reward ad failed to show." + adError.toString());
            // The flag is cleared before onClose here, so a failed show is always reported to the
            // game as a cancel.
            mRewardAdUnit = null;
            mIsEarnedReward = false;
            onClose();
            reload();
        }


        // Called when fullscreen content is shown.
        @Override
        public void onAdShowedFullScreenContent() {
            Tools.printInfo("reward ad was shown.");
        }
    }
}
