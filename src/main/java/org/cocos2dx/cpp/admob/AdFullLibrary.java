/*
 * Loads and shows AdMob interstitial ads for a Cocos2d-x activity, with an optional secondary unit
 * id that is tried after the primary fails. loadFullAd starts a cycle on slot 1, and load posts
 * the request to the UI thread. FullLoadListener then either stores the loaded ad in the current
 * slot or moves on to slot 2. showFullAd plays the ready ad, and FullShowListener clears the used
 * slot, starts the next load and reports the close to the game on the GL thread. The flags
 * m_isFullAdFinished and mIsFullAdLoading, together with mCurrentUsedId, are shared by all these
 * paths and decide which step may run next.
 */
package org.cocos2dx.cpp.admob;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import org.cocos2dx.cpp.FunctionLibrary;
import org.cocos2dx.cpp.taichi.TaichiDelegate;
import org.cocos2dx.cpp.utils.Tools;
import org.cocos2dx.lib.Cocos2dxActivity;

public class AdFullLibrary {
    public static int MAX_LOAD_BANNER_TRY_TIMES = 0;
    /**
     * Number of extra reloads of the same slot after a failure before moving on; at 0 a failed
     * slot is not retried directly.
     */
    public static int MAX_LOAD_FULL_TRY_TIMES = 0;
    /**
     * Once this many slot-2 load failures build up without a success in between, loadFullAd stops
     * sending requests; onAdLoaded resets the count to 0.
     */
    public static int MAX_FULL_TOTAL_FAIL_TIMES = 20;

    private Cocos2dxActivity mContext = null;
    private boolean mIsAdmobSupport = true;

    private int m_FullTotalFailTimes = 0;

    // full
    private InterstitialAd mFirstAdmobUnit = null;
    private InterstitialAd mSecondAdmobUnit = null;
    private String mFirstAdmobId = null;
    private String mSecondAdmobId = null;
    /**
     * Slot in use: 1 for the primary id, 2 for the secondary. Load callbacks store into the slot
     * named here, and the show and dismiss handlers read from it.
     */
    private int mCurrentUsedId = 1;
    private int m_FullLoadTimes = 0;
    /**
     * True from loadFullAd until the cycle ends in a load or a final failure, and it blocks
     * overlapping cycles. Because it is static, every instance shares it.
     */
    private static boolean mIsFullAdLoading = false;
    /**
     * True while a loaded ad is waiting to be shown; showFullAd clears it.
     */
    private boolean m_isFullAdFinished = false;
    private FullLoadListener mFullLoadListener = new FullLoadListener();
    private FullShowListener mFullShowListener = new FullShowListener();

    public AdFullLibrary(Cocos2dxActivity context, String id) {
        this.mContext = context;
        mFirstAdmobId = id;

        mIsAdmobSupport = Tools.isSupportAdDevice();
    }

    private static boolean isExcludeBannerAdsDevice() {
        int currSDKVersion = Build.VERSION.SDK_INT;
        return currSDKVersion == 19;
    }

    /**
     * Tells the game an interstitial is over, on the GL thread where engine code runs. It is also
     * used when nothing could be shown, so the caller is not left waiting.
     */
    private void runGLFullClosed(){
        mContext.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                FunctionLibrary.onInterstitialClosed();
            }
        });
    }

    class FullLoadListener extends InterstitialAdLoadCallback {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            Log.e(Tools.TAG, "Error: load full ad: " + loadAdError.getMessage());
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    m_isFullAdFinished = false;
                    // When slot 1 fails and a secondary id exists, the loading flag stays set
                    // because the cycle goes on with slot 2. Any other failure ends the cycle and
                    // clears the flag.
                    boolean isHaveSecondId = mSecondAdmobId != null && !mSecondAdmobId.isEmpty();
                    if (isHaveSecondId) {
                        if (mCurrentUsedId == 1) {
                            mFirstAdmobUnit = null;
                        } else {
                            mIsFullAdLoading = false;
                            mSecondAdmobUnit = null;
                        }
                    } else {
                        mIsFullAdLoading = false;
                        mFirstAdmobUnit = null;
                    }
                    // With the default MAX_LOAD_FULL_TRY_TIMES of 0 this branch is skipped. A
                    // slot-1 failure goes straight to slot 2 if an id is set, and a slot-2 failure
                    // ends the cycle after raising the total fail count.
                    if (m_FullLoadTimes < MAX_LOAD_FULL_TRY_TIMES) {
                        ++m_FullLoadTimes;
                        Tools.printInfo("full ad try to load " + m_FullLoadTimes + " time...");
                        load();
                    } else {
                        // Only slot-2 failures count toward MAX_FULL_TOTAL_FAIL_TIMES; with no
                        // secondary id this count is not raised here.
                        if (mCurrentUsedId == 2) {
                            ++m_FullTotalFailTimes;
                        }

                        if (mCurrentUsedId != 2 && isHaveSecondId) {
                            mCurrentUsedId = 2;
                            m_FullLoadTimes = 0;
                            Tools.printInfo("full ad change to secondary unit ...");
                            load();
                        }
                    }
                }
            });
        }

        @Override
        public void onAdLoaded(final InterstitialAd interstitialAd) {
            Tools.printInfo("Full ad is loaded");
            // These flags are set on the callback thread right away, before the ad is stored in
            // its slot on the UI thread.
            m_FullTotalFailTimes = 0;
            mIsFullAdLoading = false;
            m_isFullAdFinished = true;

            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCurrentUsedId == 1) {
                        mFirstAdmobUnit = interstitialAd;
                        mFirstAdmobUnit.setFullScreenContentCallback(mFullShowListener);
                        mFirstAdmobUnit.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                Tools.printInfo("full ad onPaidEvent 1");

                                AdjustAdRevenue revenue = new AdjustAdRevenue("admob_sdk");
                                // Revenue arrives in micros, so 2500000 micros is reported as 2.5
                                // in the ad's currency.
                                revenue.setRevenue(adValue.getValueMicros() / 1000000.0, adValue.getCurrencyCode());
                                Adjust.trackAdRevenue(revenue);

                                // The adapter name is read from the slot field when the payment
                                // arrives, not when the ad loaded.
                                String adapterName = Tools.getAdapterName(mFirstAdmobUnit.getResponseInfo().getMediationAdapterClassName());
                                TaichiDelegate.getInstance().logAdImpressionRevenue(adValue, adapterName);
                                Bundle bundle = new Bundle();
                                bundle.putString("xy_currency", adValue.getCurrencyCode());
                                bundle.putString("xy_mediation", adapterName);
                                FunctionLibrary.doEventByBundle("ad_fullscreen_paid", bundle);
                            }
                        });
                    } else {
                        mSecondAdmobUnit = interstitialAd;
                        mSecondAdmobUnit.setFullScreenContentCallback(mFullShowListener);
                        mSecondAdmobUnit.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                Tools.printInfo("full ad onPaidEvent 2");

                                AdjustAdRevenue revenue = new AdjustAdRevenue("admob_sdk");
                                revenue.setRevenue(adValue.getValueMicros() / 1000000.0, adValue.getCurrencyCode());
                                Adjust.trackAdRevenue(revenue);

                                String adapterName = Tools.getAdapterName(mSecondAdmobUnit.getResponseInfo().getMediationAdapterClassName());
                                TaichiDelegate.getInstance().logAdImpressionRevenue(adValue, adapterName);
                                Bundle bundle = new Bundle();
                                bundle.putString("xy_currency", adValue.getCurrencyCode());
                                bundle.putString("xy_mediation", adapterName);
                                FunctionLibrary.doEventByBundle("ad_fullscreen_paid", bundle);
                            }
                        });
                    }
                }
            });
        }
    }

    private void load() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdRequest adRequest = null;
                    if (mCurrentUsedId == 1) {
                        // A request is sent only when the slot is empty, so an ad already held is
                        // not replaced by a new load.
                        if (mFirstAdmobUnit == null) {
                            adRequest = new AdRequest.Builder().build();
                            InterstitialAd.load(mContext,
                                            mFirstAdmobId,
                                            adRequest,
                                            mFullLoadListener);
                        }
                    } else {
                        if (mSecondAdmobUnit == null) {
                            adRequest = new AdRequest.Builder().build();
                            InterstitialAd.load(mContext,
                                            mSecondAdmobId,
                                            adRequest,
                                            mFullLoadListener);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void loadFullAd() {
        Tools.printInfo("ad doRequestFullAd: " + mIsAdmobSupport);
        if (!mIsAdmobSupport) {
            return;
        }
        // The checks run in order: unsupported device, too many total failures, an ad already
        // waiting, then a cycle already running. Any one of them stops the call without loading.
        if (m_FullTotalFailTimes >= MAX_FULL_TOTAL_FAIL_TIMES) {
            Tools.printInfo("ad Match the full ads total fail times!");
            return;
        }
        if (m_isFullAdFinished) {
            return;
        }

        if (mIsFullAdLoading) {
            return;
        }

        // Each new cycle starts from the primary id, whichever slot served the last ad.
        mCurrentUsedId = 1;
        mIsFullAdLoading = true;
        Tools.printInfo("ad doRequestFullAd start");
        load();
    }

    public boolean isFullAdLoaded() {
        return m_isFullAdFinished;
    }



    public void setSecondaryUnitIds(String secondUnitId) {
        mSecondAdmobId = secondUnitId;
    }

    public void showFullAd() {
        // With no ad ready, the game gets the closed callback at once instead of an ad.
        if (!m_isFullAdFinished) {
            runGLFullClosed();
            return;
        }
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag is checked again on the UI thread because it can change between the
                // call and this runnable.
                if (m_isFullAdFinished) {
                    if (mCurrentUsedId == 1 && mFirstAdmobUnit != null) {
                        mFirstAdmobUnit.show(mContext);
                    } else if (mCurrentUsedId == 2 && mSecondAdmobUnit != null) {
                        mSecondAdmobUnit.show(mContext);
                    }
                }

                // This is cleared whether or not show ran, so a second showFullAd call before
                // dismissal does not show the same ad again. mCurrentUsedId keeps the shown slot
                // for the dismiss handler; the next loadFullAd starts from the primary again.
                m_isFullAdFinished = false;
            }
        });
    }

    class FullShowListener extends FullScreenContentCallback {
        // Called when fullscreen content is dismissed.
        @Override
        public void onAdDismissedFullScreenContent() {
            Tools.printInfo("full ad was dismissed.");
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Drops the ad just shown from the slot that served it, so load() will request
                    // a fresh one for that slot. loadFullAd then starts a new cycle from slot 1.
                    if (mCurrentUsedId == 1)
                        mFirstAdmobUnit = null;
                    else
                        mSecondAdmobUnit = null;

                    loadFullAd();
                }
            });

            // Posted from the callback thread apart from the UI runnable above, so the game can
            // hear of the close before the next load starts.
            runGLFullClosed();
        }


        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            Tools.printInfo("full ad failed to show.");
            Bundle bundle = new Bundle();
            // The error code is sent as a double under xy_errorCode; recovery then follows the
            // same path as a dismissal.
            bundle.putDouble("xy_errorCode", adError.getCode());
            FunctionLibrary.doEventByBundle("ad_fullscreen_fail", bundle);

            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCurrentUsedId == 1)
                        mFirstAdmobUnit = null;
                    else
                        mSecondAdmobUnit = null;

                    loadFullAd();
                }
            });

            runGLFullClosed();
        }


        // Called when fullscreen content is shown.
        @Override
        public void onAdShowedFullScreenContent() {
            Tools.printInfo("full ad was shown.");
            // Reports only that the ad appeared; revenue is reported separately by the paid-event
            // listener set in onAdLoaded.
            FunctionLibrary.doEventByName("ad_fullscreen_show");
        }
    }
}
