/*
 * Keeps a single AdMob app-open ad for a Cocos2d-x activity: it loads the ad, shows it, and
 * reports load and close events back to AdmobManager on the GL thread. loadOpenAd passes the
 * request to AdmobManager.addRequestAd while another ad type is loading. Otherwise requestOpenAd
 * marks the status Loading and starts AppOpenAd.load. The load listener stores the ad, attaches
 * the show and paid listeners, and tells AdmobManager to load its next ad. mOpenAd and
 * mOpenAdLoadStatus are shared by all three listeners, and initAdOpenLib must run first because
 * mActivity is needed for loading, showing and GL-thread posting.
 */
package org.cocos2dx.cpp.Admob;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.cocos2dx.cpp.Tools.FirebaseManager;
import org.cocos2dx.cpp.Tools.FunctionLibrary;
import org.cocos2dx.lib.Cocos2dxActivity;

public class AdOpenLibrary {
    private Cocos2dxActivity mActivity = null;
    private AppOpenAd mOpenAd = null;
    /**
     * Load-failure limit: with 3, the first and second consecutive failures re-request the ad, and
     * the third resets the counter and moves on to the next ad instead.
     */
    public static int MAX_OPEN_TOTAL_FAIL_TIMES = 3;
    private static final String mOpenAdId = AdmobManager.AdmobOpenAdId();

    private AdLoadStatus mOpenAdLoadStatus = AdLoadStatus.als_Unload;
    private final OpenLoadListener mAdOpenLoadListener = new OpenLoadListener();
    private final OpenShowListener mAdOpenShowListener = new OpenShowListener();
    private final OpenPaidListener mOpenAdPaidListener = new OpenPaidListener();

    /**
     * Count of consecutive load failures, reset to zero on a successful load or once the limit is
     * reached.
     */
    private int mOpenTotalFailTimes = 0;

    class OpenPaidListener implements OnPaidEventListener {

        @Override
        public void onPaidEvent(AdValue adValue) {
            // Micros divided by one million give currency units, so 25000 micros logs as 0.025000.
            FunctionLibrary.PrintAdmobLog(String.format("open onPaidEvent: %f %s",
                    adValue.getValueMicros() / 1000000.0, adValue.getCurrencyCode()));
        }
    }

    class OpenLoadListener extends AppOpenAd.AppOpenAdLoadCallback{
        @Override
        public void onAdLoaded(AppOpenAd appOpenAd) {
            FunctionLibrary.PrintAdmobLog("Open load listener: Open Ad load Success");

            mOpenTotalFailTimes = 0;
            mOpenAd = appOpenAd;
            // Status becomes Loaded only after mOpenAd is set, so showOpenAd never sees Loaded
            // with a null ad from this path.
            mOpenAdLoadStatus = AdLoadStatus.als_Loaded;
            mOpenAd.setFullScreenContentCallback(mAdOpenShowListener);
            mOpenAd.setOnPaidEventListener(mOpenAdPaidListener);



            // The next ad load starts on the callback thread, and only the loaded notification is
            // posted to the Cocos2d-x GL thread.
            AdmobManager.loadNextAd();

            mActivity.runOnGLThread( ()->{
                AdmobManager.onOpenAdLoaded();
            });
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            mOpenTotalFailTimes++;
            FunctionLibrary.PrintAdmobLog(String.format("Open Ad load failed. FailTimes: %d ErrorMsg: %s",
                    mOpenTotalFailTimes, loadAdError.getMessage()));

            mOpenAd = null;
            mOpenAdLoadStatus = AdLoadStatus.als_Unload;

            // Example with limit 3: counter 1 or 2 re-queues "OpenAd"; counter 3 logs, resets to 0
            // and advances the load chain so other ad types are not blocked.
            if(mOpenTotalFailTimes < MAX_OPEN_TOTAL_FAIL_TIMES){
                AdmobManager.addRequestAd("OpenAd");
            }else {
                FunctionLibrary.PrintAdmobLog("Open Ad load failed too many times. Stop to continue load Open Ad");
                mOpenTotalFailTimes = 0;
                //$ 开始加载下个广告
                AdmobManager.loadNextAd();
            }
        }
    }

    class OpenShowListener extends FullScreenContentCallback{
        @Override
        public void onAdShowedFullScreenContent() {
            // Called when fullscreen content is shown.
            AdOpenLibrary.this.mOpenAd = null;
            // Cleared as soon as the ad appears rather than on dismissal, so isOpenAdLoaded is
            // false while it is on screen and the same ad cannot be shown twice.
            AdOpenLibrary.this.mOpenAdLoadStatus = AdLoadStatus.als_Unload;
            FirebaseManager.logNullParamEvent("e_ado_show_success");
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            // Called when fullscreen content is dismissed.
            // Make sure to set your reference to null so you don't
            // show it a second time.
            AdOpenLibrary.this.mOpenAd = null;
            AdOpenLibrary.this.mOpenAdLoadStatus = AdLoadStatus.als_Unload;
            // A fresh ad is requested only after a normal dismissal; the show-failure path below
            // notifies a close but requests nothing.
            AdmobManager.addRequestAd("OpenAd");

            AdOpenLibrary.this.mActivity.runOnGLThread(() -> {
                AdmobManager.onOpenAdClosed();
            });
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // Called when fullscreen content failed to show.
            // Make sure to set your reference to null so you don't
            // show it a second time.
            FunctionLibrary.PrintAdmobLog("Open Ad failed to show: " + adError.getMessage());

            AdOpenLibrary.this.mOpenAd = null;
            AdOpenLibrary.this.mOpenAdLoadStatus = AdLoadStatus.als_Unload;
            AdOpenLibrary.this.mActivity.runOnGLThread(() -> {
                AdmobManager.onOpenAdClosed();
            });
        }
    }

    //======================================================
    public void initAdOpenLib(Cocos2dxActivity activity){
        mActivity = activity;
    }

    public boolean isOpenAdLoaded(){
        return mOpenAdLoadStatus == AdLoadStatus.als_Loaded ;
    }
    public boolean isOpenAdLoading(){
        return mOpenAdLoadStatus == AdLoadStatus.als_Loading ;
    }

    public void loadOpenAd( ){
        if(!FunctionLibrary.isConnectNetwork()){
            return;
        }

        // Only one ad type loads at a time, so while a rewarded, full-screen or banner ad is
        // loading the open ad is handed to addRequestAd to be requested later.
        if(AdmobManager.isRewardAdLoading() ||  AdmobManager.isFullAdLoading() || AdmobManager.isBannerAdLoading()){
            AdmobManager.addRequestAd("OpenAd");

        }else if( mOpenAd == null && mOpenAdLoadStatus == AdLoadStatus.als_Unload) {
            requestOpenAd();

        }else {
            FunctionLibrary.PrintAdmobLog(String.format("Open Ad was loading or loaded: %s",  mOpenAdLoadStatus.toString() ));
            // An ad that is already loaded counts as finished, so the chain moves on; while it is
            // still loading, the load listener calls loadNextAd itself.
            if(isOpenAdLoaded()){
                AdmobManager.loadNextAd();
            }

        }
    }

    public void requestOpenAd() {
        try {
            FunctionLibrary.PrintAdmobLog("Open Ad Start to load");
            // The status is set before the load call, so a repeated loadOpenAd during loading
            // takes the logging branch instead of starting a second request.
            mOpenAdLoadStatus = AdLoadStatus.als_Loading;
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            AppOpenAd.load(mActivity, mOpenAdId, adRequest, mAdOpenLoadListener);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showOpenAd() {
        if (mActivity != null && mOpenAd != null) {
            // The ad reference and the Loaded status are both required, and the show callbacks
            // then reset them.
            if (isOpenAdLoaded()) {

                try {
                    mOpenAd.show(mActivity);

                } catch (Exception ex) {
                    ex.printStackTrace();

                }

                return;
            }
        }
    }
}
