/*
 * Static bridge between the Cocos2d-x game and the Mobile Ads SDK. It owns one reward,
 * interstitial, banner and app-open helper and forwards load, show and status calls to them.
 * initManager must run first: until then every query returns false or zero and every load, show or
 * volume call does nothing. Load requests go through a first-in first-out queue, and the next one
 * starts only when no helper reports a load in progress. Helper calls are posted to the Android UI
 * thread, and the native methods carry results back into the engine's C++ code.
 */
package org.cocos2dx.cpp.Admob;

import android.widget.FrameLayout;

import com.google.android.gms.ads.MobileAds;

import java.util.Vector;

import org.cocos2dx.cpp.Tools.FunctionLibrary;
import org.cocos2dx.lib.Cocos2dxActivity;

public class AdmobManager {
    /**
     * Set by initManager; while it is null the load, show and volume methods return without doing
     * anything.
     */
    private static Cocos2dxActivity mActivity;
    private static AdRewardLibrary mAdRewardLib;
    private static AdFullLibrary mAdFullLib;
    private static AdBannerLibrary mAdBannerLib;
    private static AdOpenLibrary mAdOpenLib;
    /**
     * Pending ad names such as "FullAd" or "RewardAd", oldest first; a raw Vector of Strings that
     * getNextAdToLoad casts back.
     */
    private static Vector mAdLoadList = new Vector();

    /**
     * Picks the ad unit id by build mode: when FunctionLibrary.isInDebugModel() is true the first
     * string is returned, otherwise the second; the three methods below follow the same rule.
     */
    public static String AdmobBannerAdId() {
        if(FunctionLibrary.isInDebugModel()) {
            return "ca-app-pub-3940256099942544/6300978111";
        }else {
            return "YOUR_BANNER_AD_UNIT_ID";
        }
    }
    public static String AdmobFullAdId() {
        if(FunctionLibrary.isInDebugModel()) {
            return "ca-app-pub-3940256099942544/1033173712";
        }else {
            return "YOUR_INTERSTITIAL_AD_UNIT_ID";
        }
    }
    public static String AdmobOpenAdId() {
        if(FunctionLibrary.isInDebugModel()) {
            return "ca-app-pub-3940256099942544/3419835294";
        }else {
            return "";
        }
    }
    public static String AdmobRewardAdId() {
        if(FunctionLibrary.isInDebugModel()) {
            return "ca-app-pub-3940256099942544/5224354917";
        }else {
            return "YOUR_REWARDED_AD_UNIT_ID";
        }
    }

    /**
     * Window size handed to initManager, public so code outside this class can read it.
     */
    public static int mWinWidth = 0;
    public static int mWinHeight = 0;
    /**
     * Returns 0.0f until initManager has created the banner helper, so callers need not check for
     * initialization first.
     */
    public static float getBannerAdHeight(){
        if(mAdBannerLib != null){ return mAdBannerLib.getAdHeight(); }
        return 0.0f;
    }
    /**
     * Implemented in the engine's native library; of these, only onAdMobInitialized is invoked in
     * this file, and always on the GL thread.
     */
    public static native void onAdMobInitialized();
    public static native void onRewardAdLoadFailed();
    public static native void onRewardAdLoaded();
    public static native void onRewardAdViewed();
    public static native void onRewardAdCanceled();
    public static native void onFullAdClosed();
    public static native void onBannerAdLoaded();
    public static native void onBannerAdShown();
    public static native void onBannerAdClicked();
    public static native void onOpenAdLoaded();
    public static native void onOpenAdClosed();

    public static void initManager(Cocos2dxActivity activity, FrameLayout adContainerView, int winWidth, int winHeight){
        mActivity = activity;
        mWinWidth = winWidth;
        mWinHeight = winHeight;
        // The helpers are created before SDK initialization starts, so status queries work as soon
        // as this method returns, even while the SDK is still starting.
        mAdRewardLib = new AdRewardLibrary();
        mAdRewardLib.initAdRewardLib(activity);
        mAdFullLib = new AdFullLibrary();
        mAdFullLib.initAdFullLib(activity);
        mAdBannerLib = new AdBannerLibrary();
        mAdBannerLib.initAdBannerLib(activity, adContainerView);
        mAdOpenLib = new AdOpenLibrary();
        mAdOpenLib.initAdOpenLib(activity);

        // MobileAds.initialize runs on its own thread, named InitMobileAds, so the caller is not
        // blocked; its completion callback goes to onAdMobInitComplete.
        Runnable initTask = () -> MobileAds.initialize(mActivity, initializationStatus -> {
            onAdMobInitComplete();
        });
        new Thread(initTask, "InitMobileAds").start();
    }

    /**
     * Always queues the name, duplicates included, and starts a load only when no helper reports
     * one in progress; otherwise the name waits in the queue.
     */
    public static void addRequestAd(String adName){
        FunctionLibrary.PrintAdmobLog("AddRequestAd: " + adName);
        mAdLoadList.addElement(adName);
        if(isRewardAdLoading() || isFullAdLoading() || isBannerAdLoading() || isOpenAdLoading()){ return; }

        loadNextAd();
    }
    public static String getNextAdToLoad(){
        // Returns "" both when the queue is empty and while any load is in progress, and leaves
        // the queue untouched in either case.
        if(mAdLoadList.size() <= 0){ return ""; }
        if(isRewardAdLoading() || isFullAdLoading() || isBannerAdLoading() || isOpenAdLoading()){ return ""; }

        String adName = (String)mAdLoadList.elementAt(0);
        mAdLoadList.removeElementAt(0);
        return adName;
    }
    public static void loadNextAd(){
        String nextAd = getNextAdToLoad();
        if("".equals(nextAd)){ return; }
        // If a load began between getNextAdToLoad's check and this one, the dequeued name goes
        // back through addRequestAd and lands at the end of the queue.
        if(isRewardAdLoading() || isFullAdLoading() || isBannerAdLoading() || isOpenAdLoading()){
            addRequestAd(nextAd);
            return;
        }

        FunctionLibrary.PrintAdmobLog("Get Next Ad To Load: " + nextAd);
        // A name that matches none of the four strings is dropped once dequeued. Example: with
        // queue [BannerAd, FullAd] and nothing loading, BannerAd is dequeued and loadBannerAd is
        // called, leaving [FullAd].
        if("FullAd".equals(nextAd)) { loadFullAd(); }
        if("RewardAd".equals(nextAd)) { loadRewardAd(); }
        if("BannerAd".equals(nextAd)) { loadBannerAd(); }
        if("OpenAd".equals(nextAd)) { loadOpenAd(); }
    }

    /**
     * Posts the native callback to the engine's GL thread, not the thread the SDK completion ran
     * on.
     */
    public static void onAdMobInitComplete(){
        mActivity.runOnGLThread(()->{ onAdMobInitialized(); });
    }

    public static boolean isBannerLoaded() {
        if(mAdBannerLib != null) { return mAdBannerLib.isBannerLoaded(); }
        return false;
    }
    public static boolean isBannerAdLoading() {
        if(mAdBannerLib != null) { return mAdBannerLib.isBannerLoading(); }
        return false;
    }
    public static boolean isBannerAdVisible(){
        if(mAdBannerLib != null) { return mAdBannerLib.isBannerAdVisible(); }
        return false;
    }

    public static boolean isRewardAdLoaded() {
        if(mAdRewardLib != null) { return mAdRewardLib.isRewardAdLoaded(); }
        return false;
    }
    public static boolean isRewardAdLoading() {
        if(mAdRewardLib != null) { return mAdRewardLib.isRewardAdLoading(); }
        return false;
    }

    public static boolean isFullAdLoaded() {
        if(mAdFullLib != null) { return mAdFullLib.isFullAdLoaded(); }
        return false;
    }
    public static boolean isFullAdLoading() {
        if(mAdFullLib != null) { return mAdFullLib.isFullAdLoading(); }
        return false;
    }

    public static boolean isOpenAdLoaded() {
        if(mAdOpenLib != null) { return mAdOpenLib.isOpenAdLoaded(); }
        return false;
    }
    public static boolean isOpenAdLoading() {
        if(mAdOpenLib != null) { return mAdOpenLib.isOpenAdLoading(); }
        return false;
    }

    /**
     * Like every load and show method below, it returns at once if initManager has not run.
     * Otherwise it posts the helper call to the UI thread, so the call happens after this method
     * returns.
     */
    public static void loadRewardAd() {
        if(mActivity == null) { return; }
        mActivity.runOnUiThread(() -> {
            if(mAdRewardLib != null){
                mAdRewardLib.loadRewardAd();
            }
        });
    }
    public static void showRewardAd() {
        if(mActivity == null) { return; }
        mActivity.runOnUiThread(() -> {
            if(mAdRewardLib != null){
                mAdRewardLib.showRewardAd();
            }
        });
    }

    public static void loadFullAd() {
        if(mActivity == null) { return; }
        mActivity.runOnUiThread(() -> {
            if(mAdFullLib != null){
                mAdFullLib.loadFullAd();
            }
        });
    }
    public static void showFullAd() {
        if(mActivity == null) { return; }
        mActivity.runOnUiThread(() -> {
            if(mAdFullLib != null){
                mAdFullLib.showFullAd();
            }
        });
    }

    public static void loadOpenAd() {
        if(mActivity == null) { return; }
        mActivity.runOnUiThread(() -> {
            if(mAdOpenLib != null){
                mAdOpenLib.loadOpenAd();
            }
        });
    }
    public static void showOpenAd() {
        if(mActivity == null) { return; }
        mActivity.runOnUiThread(() -> {
            if(mAdOpenLib != null){
                mAdOpenLib.showOpenAd();
            }
        });
    }

    public static void loadBannerAd() {
        if(mActivity == null) { return; }
        mActivity.runOnUiThread(() -> {
            if(mAdBannerLib != null){
                mAdBannerLib.loadBannerAd();
            }
        });
    }
    public static void setBannerAdVisible(boolean visible){
        if(mActivity == null) { return; }
        mActivity.runOnUiThread(() -> {
            if(mAdBannerLib != null){
                mAdBannerLib.setBannerAdVisible(visible);
            }
        });
    }
    /**
     * The SDK flag means muted, so enable true unmutes ad audio app-wide and false mutes it.
     */
    public static void setAdmobVolumeEnable(boolean enable){
        if(mActivity == null) { return; }
        mActivity.runOnUiThread(() -> {
            MobileAds.setAppMuted(!enable);
        });
    }
}
