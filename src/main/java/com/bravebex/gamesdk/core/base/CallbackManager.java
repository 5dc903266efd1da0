/*
 * Routes each SDK event to one engine adapter kept in a single static field. Every public static
 * method passes its arguments, unchanged and on the calling thread, to the IGameEngineAdapter
 * method of the same name, and returns only when that method returns. The field is set by init,
 * which asks GameEngineAdapterFactory for the first engine bridge it can load by reflection;
 * init(Activity) also hands the Activity to that bridge. No forwarder checks the field, so init
 * must run before any event is dispatched. If the factory found no adapter, the field stays null
 * and each forwarder throws NullPointerException. Nothing is queued, so an event raised before
 * init is not replayed later.
 */
package com.bravebex.gamesdk.core.base;

import android.app.Activity;

/**
 * CallbackManager serves as the central dispatcher for SDK callback events.
 * It forwards events to the appropriate IGameEngineAdapter implementation.
 * This design allows the SDK to notify the game engine of various events.
 *
 * Callback methods in the present class are called by the SDK layer.
 * They forward event information to the active IGameEngineAdapter,
 * which will then invoke the corresponding engine-specific callback method.
 *
 * When a callback method is added or modified in CallbackManager,
 * the corresponding method in IGameEngineAdapter must be added or updated as well.
 * Additional, the same method in GameEngineAdapter implementation must be implemented.
 */
public class CallbackManager {
    /**
     * Every forwarder below reads this field at the moment of its call. Each init call replaces
     * it, and because it is public and non-final, other code can also assign it directly; the next
     * event then goes to the new value.
     */
    public static IGameEngineAdapter engineAdapter;

    /************************************************* Login ***********************************************************/

    public static void onLogined(String token, int platform,int loginStatus) {
        // No validation happens here, so a null token or any platform or loginStatus value reaches
        // the adapter exactly as given.
        engineAdapter.onLogined(token, platform, loginStatus);
    }

    /************************************************* Account *********************************************************/

    public static void onLinkUserWithOpenId(boolean success, int errorCode) {
        // success and errorCode are not reconciled against each other, so a success of true paired
        // with a nonzero errorCode is forwarded as is.
        engineAdapter.onLinkUserWithOpenId(success, errorCode);
    }

    public static void onUnlinkUserWithOpenId(boolean success, int errorCode) {
        engineAdapter.onUnlinkUserWithOpenId(success, errorCode);
    }

    /************************************************* UserData ********************************************************/

    public static void onGetUserData(boolean success, int status) {
        // The user-data forwarders carry a status integer rather than an error code, and this
        // class never inspects it.
        engineAdapter.onGetUserData(success, status);
    }

    public static void onPostUserData(boolean success, int status) {
        engineAdapter.onPostUserData(success, status);
    }

    public static void onDeleteUserData(boolean success, int status) {
        engineAdapter.onDeleteUserData(success, status);
    }

    /***************************************************** IAP *********************************************************/

    public static void onQueryProductDetailsSuccess() {
        // Carries no details; the adapter learns only that the query finished successfully.
        engineAdapter.onQueryProductDetailsSuccess();
    }

    public static void onQueryProductDetailsFailed(int responseCode) {
        engineAdapter.onQueryProductDetailsFailed(responseCode);
    }

    /**
     * The purchase success forwarders carry a purchase_type string, while their failure
     * counterparts carry an int responseCode in that position instead.
     */
    public static void onHandlePurchaseSuccess(String productId, String purchase_type) {
        engineAdapter.onHandlePurchaseSuccess(productId, purchase_type);
    }

    public static void onHandlePurchaseFailed(String productId, int responseCode) {
        engineAdapter.onHandlePurchaseFailed(productId, responseCode);
    }

    public static void onHandleRestoreSuccess(String productId, String purchase_type) {
        engineAdapter.onHandleRestoreSuccess(productId, purchase_type);
    }

    public static void onHandleRestoreFailed(String productId, int responseCode) {
        engineAdapter.onHandleRestoreFailed(productId, responseCode);
    }

    /**
     * Consume results are identified by purchase token, unlike the purchase and restore forwarders
     * above, which use productId.
     */
    public static void onHandleConsumePurchaseSuccess(String purchase_token) {
        engineAdapter.onHandleConsumePurchaseSuccess(purchase_token);
    }

    public static void onHandleConsumePurchaseFailed(String purchase_token, int responseCode) {
        engineAdapter.onHandleConsumePurchaseFailed(purchase_token, responseCode);
    }

    /***************************************************** DataCollector ***********************************************/

    public static void onPaidEvent(String adPlatform, String adSource, String adUnitName, String adFormat,
                                   String precisionType, double value, String currency) {
        // Seven values pass in order with no rounding or conversion, so a value of 0.0123 reaches
        // the adapter as 0.0123, with currency as a separate string.
        engineAdapter.onPaidEvent(adPlatform, adSource, adUnitName, adFormat, precisionType, value, currency);
    }

    /***************************************************** Cloud *******************************************************/

    public static void onGetEventStatus(boolean success, int status, byte[] msg) {
        // The byte array is passed by reference, so the adapter receives the same array object the
        // caller handed in, not a copy.
        engineAdapter.onGetEventStatus(success, status, msg);
    }

    public static void onGetRankData(boolean success, int status, byte[] msg) {
        engineAdapter.onGetRankData(success, status, msg);
    }

    /***************************************************** AOP *********************************************************/
    public static void onOpenAdLoaded() {
        // Of the three open-ad forwarders, only the load failure carries a value, the errorCode.
        engineAdapter.onOpenAdLoaded();
    }

    public static void onOpenAdLoadFailed(int errorCode) {
        engineAdapter.onOpenAdLoadFailed(errorCode);
    }

    public static void onOpenAdClosed() {
        engineAdapter.onOpenAdClosed();
    }

    /***************************************************** Ads *********************************************************/

    public static void onRewardAdLoaded() {
        engineAdapter.onRewardAdLoaded();
    }

    /**
     * The int error is forwarded without any mapping, so its meaning is whatever the caller
     * supplied.
     */
    public static void onRewardAdLoadFailed(int error) {
        engineAdapter.onRewardAdLoadFailed(error);
    }

    /**
     * Impression and click forwarders carry network_name, while load, cancel and view events carry
     * nothing.
     */
    public static void onRewardAdImpression(String network_name) {
        engineAdapter.onRewardAdImpression(network_name);
    }

    public static void onRewardAdCanceled() {
        engineAdapter.onRewardAdCanceled();
    }

    public static void onRewardAdViewed() {
        engineAdapter.onRewardAdViewed();
    }

    public static void onRewardAdClicked(String network_name) {
        engineAdapter.onRewardAdClicked(network_name);
    }

    public static void onFullAdLoaded() {
        engineAdapter.onFullAdLoaded();
    }

    public static void onFullAdLoadFailed(int error) {
        engineAdapter.onFullAdLoadFailed(error);
    }

    public static void onFullAdImpression(String network_name) {
        engineAdapter.onFullAdImpression(network_name);
    }

    /**
     * Unlike onRewardAdCanceled, which has no arguments, the full-ad close carries an int named
     * sdk, forwarded untouched.
     */
    public static void onFullAdClosed(int sdk) {
        engineAdapter.onFullAdClosed(sdk);
    }

    public static void onFullAdClicked(String network_name) {
        engineAdapter.onFullAdClicked(network_name);
    }

    public static void onBannerAdLoaded() {
        engineAdapter.onBannerAdLoaded();
    }

    public static void onBannerAdLoadFailed(int error) {
        engineAdapter.onBannerAdLoadFailed(error);
    }

    public static void onBannerAdImpression(String network_name) {
        engineAdapter.onBannerAdImpression(network_name);
    }

    public static void onBannerAdShown() {
        engineAdapter.onBannerAdShown();
    }

    public static void onBannerAdClicked(String network_name) {
        engineAdapter.onBannerAdClicked(network_name);
    }

    /**
     * Tied to no single ad format and takes no arguments.
     */
    public static void onAdInitialized() {
        engineAdapter.onAdInitialized();
    }

    /***************************************************** Firebase ****************************************************/

    public static void onRemoteConfigLoaded(boolean success) {
        // Only a success flag is delivered; no configuration values pass through here.
        engineAdapter.onRemoteConfigLoaded(success);
    }

    /***************************************************** GDPR ********************************************************/

    public static void onGDPRShowed(boolean success, int statusCode) {
        // statusCode is forwarded alongside success without interpretation.
        engineAdapter.onGDPRShowed(success, statusCode);
    }

    /***************************************************** Group *******************************************************/

    public static void onCreateGroup(boolean success, int errorCode, byte[] msg) {
        // Every group and UGP forwarder follows this (success, errorCode, msg) shape. The
        // parameter is named msg here and message in IGameEngineAdapter; that difference does not
        // matter, because only the types and their order bind the call.
        engineAdapter.onCreateGroup(success, errorCode, msg);
    }

    public static void onEditGroup(boolean success, int errorCode, byte[] msg) {
        engineAdapter.onEditGroup(success, errorCode, msg);
    }

    public static void onDeleteRole(boolean success, int errorCode, byte[] msg) {
        engineAdapter.onDeleteRole(success, errorCode, msg);
    }

    public static void onKickPlayer(boolean success, int errorCode, byte[] msg) {
        engineAdapter.onKickPlayer(success, errorCode, msg);
    }

    public static void onJoinGroup(boolean success, int errorCode, byte[] msg) {
        engineAdapter.onJoinGroup(success, errorCode, msg);
    }

    public static void onGetApplyList(boolean success, int errorCode, byte[] msg) {
        engineAdapter.onGetApplyList(success, errorCode, msg);
    }

    public static void onSearchGroups(boolean success, int errorCode, byte[] msg) {
        engineAdapter.onSearchGroups(success, errorCode, msg);
    }

    public static void onRecommendGroups(boolean success, int errorCode, byte[] msg) {
        engineAdapter.onRecommendGroups(success, errorCode, msg);
    }

    public static void onGetGroupByUserId(boolean success, int errorCode, byte[] msg) {
        engineAdapter.onGetGroupByUserId(success, errorCode, msg);
    }

    public static void onGetGroupMembers(boolean success, int errorCode, byte[] msg) {
        engineAdapter.onGetGroupMembers(success, errorCode, msg);
    }

    public static void onAssignRole(boolean success, int errorCode, byte[] msg) {
        engineAdapter.onAssignRole(success, errorCode, msg);
    }

    public static void onTransferRole(boolean success, int errorCode, byte[] msg) {
        engineAdapter.onTransferRole(success, errorCode, msg);
    }

    public static void onRejectApplication(boolean success, int errorCode, byte[] msg) {
        engineAdapter.onRejectApplication(success, errorCode, msg);
    }

    public static void onApproveApplication(boolean success, int errorCode, byte[] msg) {
        engineAdapter.onApproveApplication(success, errorCode, msg);
    }

    public static void onLeaveGroup(boolean success, int errorCode, byte[] msg) {
        engineAdapter.onLeaveGroup(success, errorCode, msg);
    }

    public static void onGetGroupConfig(boolean success, int errorCode, byte[] msg) {
        engineAdapter.onGetGroupConfig(success, errorCode, msg);
    }

    /**
     * Connection status carries no payload, only the success flag and errorCode.
     */
    public static void onGroupChatConnectStatus(boolean success, int errorCode) {
        engineAdapter.onGroupChatConnectStatus(success, errorCode);
    }

    /**
     * The only group forwarder that passes a payload without any success flag or error code.
     */
    public static void onGroupChatMessageReceived(byte[] message) {
        engineAdapter.onGroupChatMessageReceived(message);
    }

    public static void onGroupChatMessageSent(boolean success, int errorCode) {
        engineAdapter.onGroupChatMessageSent(success, errorCode);
    }

    public static void onGetGroupChatMessagesByType(boolean success, int errorCode, byte[] msg) {
        engineAdapter.onGetGroupChatMessagesByType(success, errorCode, msg);
    }

    public static void onCreateUGPProperty(boolean success, int errorCode, byte[] msg) {
        engineAdapter.onCreateUGPProperty(success, errorCode, msg);
    }

    public static void onClaimUGPProperty(boolean success, int errorCode, byte[] msg) {
        engineAdapter.onClaimUGPProperty(success, errorCode, msg);
    }

    public static void onGetUGPPropertiesByGroup(boolean success, int errorCode, byte[] msg) {
        engineAdapter.onGetUGPPropertiesByGroup(success, errorCode, msg);
    }

    public static void onCheckIfUGPPropertyClaimed(boolean success, int errorCode, byte[] msg) {
        engineAdapter.onCheckIfUGPPropertyClaimed(success, errorCode, msg);
    }

    public static void onGetUGPPropertyById(boolean success, int errorCode, byte[] msg) {
        engineAdapter.onGetUGPPropertyById(success, errorCode, msg);
    }

    public static void onGetUGPPropertyClaims(boolean success, int errorCode, byte[] msg) {
        engineAdapter.onGetUGPPropertyClaims(success, errorCode, msg);
    }

    /***************************************************** APDownload **************************************************/

    public static void onAssetStatusUpdated(String asset, int code, int status, long cur_size, long total, int ratio) {
        // Six values are forwarded in order. ratio comes from the caller and is not computed from
        // cur_size and total here, so for a cur_size of 50 and a total of 200 this method does not
        // derive 25; it passes whatever ratio it was given.
        engineAdapter.onAssetStatusUpdated(asset, code, status, cur_size, total, ratio);
    }

    public static void onGetAssetPathSuccess(String asset, String path) {
        engineAdapter.onGetAssetPathSuccess(asset, path);
    }

    /**
     * Both asset failure forwarders carry only a message string, with no asset name.
     */
    public static void onGetAssetPathFailed(String msg) {
        engineAdapter.onGetAssetPathFailed(msg);
    }

    public static void onGetAssetStatusFailed(String msg) {
        engineAdapter.onGetAssetStatusFailed(msg);
    }

    /***************************************************** initialize **************************************************/

    public static void init() {
        // Overwrites any adapter set earlier with the factory's result. That result is null when
        // no adapter class could be loaded, and every later forwarder then throws
        // NullPointerException.
        engineAdapter = GameEngineAdapterFactory.getGameEngineAdapter();
    }

    /**
     * The no-argument init never calls setCocos2dxActivity, so an adapter that needs the Activity
     * only receives it through this overload.
     */
    public static void init(Activity activity) {
        engineAdapter = GameEngineAdapterFactory.getGameEngineAdapter();
        // This line runs on the freshly assigned field, so a null result from the factory makes it
        // throw NullPointerException, and the field is left null.
        engineAdapter.setCocos2dxActivity(activity);
    }
}
