/*
 * Relays ad events from Java into native engine code. Each ad callback posts the matching native
 * method onto the Cocos2d-x GL thread through the stored activity. There is one lazily created
 * instance. The activity lives in a static field that every callback reads, so setCocos2dxActivity
 * must run before any ad callback, or that callback throws NullPointerException. The user data,
 * login, GDPR, ranking, event status, purchase, restore, consume, remote config and product query
 * callbacks have empty bodies and forward nothing.
 */
package org.cocos2dx.cpp.BaseSdk;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameEngineAdapter implements IGameEngineAdapter {
    private final static String TAG = "GameSDKCocosAdapter";
    /**
     * Static, so a value set through the single instance serves every callback. It is null until
     * setCocos2dxActivity is called.
     */
    private static Cocos2dxActivity mActivity = null;

    /**
     * The holder class is initialized on the first getInstance call. JVM class initialization
     * creates INSTANCE exactly once, even across threads.
     */
    private static class SingletonHolder {
        static final GameEngineAdapter INSTANCE = new GameEngineAdapter();
    }

    public static GameEngineAdapter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void setCocos2dxActivity(Cocos2dxActivity activity) {
        mActivity = activity;
    }

    /**
     * Private, so getInstance is the only way to obtain the adapter.
     */
    private GameEngineAdapter() {
    }

    /* ---------- Native methods ---------- */
    private static native void onAdInitializedNative();
    /**
     * These native declarations bind to code in the engine's native library; calling one before
     * that library is loaded throws UnsatisfiedLinkError.
     */
    private static native void onOpenAdLoadedNative();
    private static native void onOpenAdLoadFailedNative(int errorCode);
    private static native void onOpenAdClickedNative(String encodedAdValues);
    private static native void onOpenAdClosedNative();
    private static native void onOpenAdImpressionNative(String encodedAdValues);
    private static native void onBannerAdLoadedNative();
    private static native void onBannerAdLoadFailedNative(int errorCode);
    private static native void onBannerAdClickedNative(String encodedAdValues);
    private static native void onBannerAdImpressionNative(String encodedAdValues);
    private static native void onBannerAdShownNative();
    private static native void onFullAdLoadedNative();
    private static native void onFullAdLoadFailedNative();
    private static native void onFullAdClickedNative(String encodedAdValues);
    /**
     * Unlike the other close callbacks, the full-ad one carries the placement through to native
     * code.
     */
    private static native void onFullAdClosedNative(int placement);
    private static native void onFullAdImpressionNative(String encodedAdValues);
    private static native void onRewardAdLoadedNative();
    private static native void onRewardAdLoadFailedNative(int errorCode);
    private static native void onRewardAdViewedNative();
    private static native void onRewardAdClickedNative(String encodedAdValues);
    private static native void onRewardAdCanceledNative();
    private static native void onRewardAdImpressionNative(String encodedAdValues);
    /**
     * All four values pass to native code unchanged; no conversion happens on the Java side.
     */
    private static native void onPaidEventNative(double valueMicros, String currency, String adUnit, String network);

    /* ---------- Ad callbacks ---------- */
    @Override
    public void onAdInitialized() {
        // runOnGLThread hands the call to the engine's GL thread, so native code runs there rather
        // than on the ad SDK's calling thread.
        mActivity.runOnGLThread(() -> onAdInitializedNative());
    }

    @Override
    public void onOpenAdLoaded() {
        mActivity.runOnGLThread(() -> onOpenAdLoadedNative());
    }

    @Override
    public void onOpenAdLoadFailed(int errorCode) {
        // The lambda captures errorCode, so native code receives the value from the moment of the
        // callback.
        mActivity.runOnGLThread(() -> onOpenAdLoadFailedNative(errorCode));
    }

    @Override
    public void onOpenAdClicked(String encodedAdValues) {
        // The encoded ad values string is passed through as is, with no parsing in Java.
        mActivity.runOnGLThread(() -> onOpenAdClickedNative(encodedAdValues));
    }

    @Override
    public void onOpenAdClosed() {
        mActivity.runOnGLThread(() -> onOpenAdClosedNative());
    }

    @Override
    public void onOpenAdImpression(String encodedAdValues) {
        mActivity.runOnGLThread(() -> onOpenAdImpressionNative(encodedAdValues));
    }

    @Override
    public void onBannerAdLoaded() {
        mActivity.runOnGLThread(() -> onBannerAdLoadedNative());
    }

    @Override
    public void onBannerAdLoadFailed(int errorCode) {
        mActivity.runOnGLThread(() -> onBannerAdLoadFailedNative(errorCode));
    }

    @Override
    public void onBannerAdClicked(String encodedAdValues) {
        mActivity.runOnGLThread(() -> onBannerAdClickedNative(encodedAdValues));
    }

    @Override
    public void onBannerAdImpression(String encodedAdValues) {
        mActivity.runOnGLThread(() -> onBannerAdImpressionNative(encodedAdValues));
    }

    @Override
    public void onBannerAdShown() {
        mActivity.runOnGLThread(() -> onBannerAdShownNative());
    }

    @Override
    public void onFullAdLoaded() {
        mActivity.runOnGLThread(() -> onFullAdLoadedNative());
    }

    @Override
    public void onFullAdLoadFailed() {
        // Unlike the open, banner and reward load failures, this one passes no error code to
        // native code.
        mActivity.runOnGLThread(() -> onFullAdLoadFailedNative());
    }

    @Override
    public void onFullAdClicked(String encodedAdValues) {
        mActivity.runOnGLThread(() -> onFullAdClickedNative(encodedAdValues));
    }

    @Override
    public void onFullAdClosed(int placement) {
        mActivity.runOnGLThread(() -> onFullAdClosedNative(placement));
    }

    @Override
    public void onFullAdImpression(String encodedAdValues) {
        mActivity.runOnGLThread(() -> onFullAdImpressionNative(encodedAdValues));
    }

    @Override
    public void onRewardAdLoaded() {
        mActivity.runOnGLThread(() -> onRewardAdLoadedNative());
    }

    @Override
    public void onRewardAdLoadFailed(int errorCode) {
        mActivity.runOnGLThread(() -> onRewardAdLoadFailedNative(errorCode));
    }

    @Override
    public void onRewardAdClicked(String encodedAdValues) {
        mActivity.runOnGLThread(() -> onRewardAdClickedNative(encodedAdValues));
    }

    @Override
    public void onRewardAdViewed() {
        // Viewed and canceled map to separate native methods, so native code can tell a completed
        // reward view from an abandoned one.
        mActivity.runOnGLThread(() -> onRewardAdViewedNative());
    }

    @Override
    public void onRewardAdCanceled() {
        mActivity.runOnGLThread(() -> onRewardAdCanceledNative());
    }

    @Override
    public void onRewardAdImpression(String encodedAdValues) {
        mActivity.runOnGLThread(() -> onRewardAdImpressionNative(encodedAdValues));
    }

    @Override
    public void onPaidEvent(double valueMicros, String currency, String adUnit, String network) {
        // All four arguments are captured together and delivered in one native call on the GL
        // thread.
        mActivity.runOnGLThread(() -> onPaidEventNative(valueMicros, currency, adUnit, network));
    }

    /**
     * This callback and every one below it have empty bodies, so those results never reach native
     * code.
     */
    @Override
    public void onGetUserData(boolean success, int resultCode) {
    }

    @Override
    public void onPostUserData(boolean success, int responseCode) {
    }

    @Override
    public void onDeleteUserData(boolean success, int responseCode) {
    }

    @Override
    public void onLogined(String userId, int loginType, int resultCode) {
    }

    @Override
    public void onGDPRShowed(boolean success, int placement) {
    }

    @Override
    public void onGetRankData(boolean success, int responseCode, byte[] rankData) {
    }

    @Override
    public void onGetEventStatus(boolean success, int responseCode, byte[] eventState) {
    }

    /**
     * Purchase, restore and consume outcomes are ignored here as well; native code gets no success
     * or failure signal.
     */
    @Override
    public void onHandlePurchaseSuccess(String identifier) {
    }

    @Override
    public void onHandlePurchaseFailed(String identifier, int responseCode) {
    }

    @Override
    public void onHandleRestoreSuccess(String identifier) {
    }

    @Override
    public void onHandleRestoreFailed(String identifier, int responseCode) {
    }

    @Override
    public void onHandleConsumePurchaseSuccess(String identifier) {
    }

    /**
     * Remote config loading is not relayed either.
     */
    @Override
    public void onRemoteConfigLoaded() {
    }

    @Override
    public void onHandleConsumePurchaseFailed(String identifier, int responseCode) {
    }

    @Override
    public void onQueryProductDetailsSuccess() {
    }

    @Override
    public void onQueryProductDetailsFailed(int responseCode) {
    }
}
