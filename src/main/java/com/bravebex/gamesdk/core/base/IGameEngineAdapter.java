/*
 * Declares every callback an engine bridge must accept, grouped as login, account linking, user
 * data, purchases, paid-ad events, cloud queries, open, reward, full and banner ads, remote
 * config, GDPR, groups and chat, and asset downloads, plus one method that receives an Activity.
 * No method has a default body, so an implementing class must provide each one, and a method added
 * here breaks every implementation until it follows. Implementations are found by
 * GameEngineAdapterFactory through a static getInstance method rather than through this interface.
 * CallbackManager then stores the chosen one and calls its methods with arguments passed through
 * unchanged.
 */
package com.bravebex.gamesdk.core.base;

import android.app.Activity;

/**
 * IGameEngineAdapter defines a standard interface for game engine-specific callbacks.
 * It allows the SDK to communicate with various game engines (e.g., Cocos2d-x, Unity, etc.)
 * by abstracting event handling into engine-specific implementations of each defined method.
 */
public interface IGameEngineAdapter {

    /*************************************************** Login *********************************************************/

    void onLogined(String token, int platform, int loginStatus);

    /*************************************************** Account *******************************************************/

    void onLinkUserWithOpenId(boolean success, int errorCode);

    /**
     * Shares the (success, errorCode) shape with onLinkUserWithOpenId. CallbackManager passes both
     * values through as received, so an implementation sees exactly what CallbackManager's caller
     * supplied.
     */
    void onUnlinkUserWithOpenId(boolean success, int errorCode);

    /*************************************************** UserData ******************************************************/

    void onGetUserData(boolean success, int status);

    /**
     * The user-data callbacks report a status integer rather than an error code; nothing between
     * the caller and this method inspects it.
     */
    void onPostUserData(boolean success, int status);

    void onDeleteUserData(boolean success, int status);

    /******************************************************  IAP *******************************************************/

    void onQueryProductDetailsSuccess();

    /**
     * The success counterpart takes no arguments, so responseCode is the only detail delivered for
     * a product query.
     */
    void onQueryProductDetailsFailed(int responseCode);

    /**
     * Takes a purchase_type string where onHandlePurchaseFailed takes an int responseCode, so
     * success and failure need separate handlers.
     */
    void onHandlePurchaseSuccess(String productId, String purchase_type);

    void onHandlePurchaseFailed(String productId, int responseCode);

    void onHandleRestoreSuccess(String productId, String purchase_type);

    void onHandleRestoreFailed(String productId, int responseCode);

    /**
     * Consume callbacks are keyed by purchase token, not by product id like the purchase and
     * restore callbacks above.
     */
    void onHandleConsumePurchaseSuccess(String purchase_token);

    void onHandleConsumePurchaseFailed(String purchase_token, int responseCode);

    /****************************************************** DataCollector **********************************************/

    void onPaidEvent(String adPlatform, String adSource, String adUnitName, String adFormat,
                     String precisionType, double value, String currency);

    /***************************************************** Cloud *******************************************************/

    void onGetEventStatus(boolean success, int status, byte[] msg);

    /**
     * The payload arrives as the very byte array CallbackManager received, not a copy.
     */
    void onGetRankData(boolean success, int status, byte[] msg);


    /***************************************************** AOP *********************************************************/
    void onOpenAdLoaded();

    /**
     * Only the failure callback among the open-ad methods carries a value.
     */
    void onOpenAdLoadFailed(int errorCode);

    void onOpenAdClosed();


    /***************************************************** Ads *********************************************************/

    void onRewardAdLoaded();

    void onRewardAdLoadFailed(int error);

    void onRewardAdImpression(String network_name);

    void onRewardAdCanceled();

    void onRewardAdViewed();

    void onRewardAdClicked(String network_name);

    void onFullAdLoaded();

    void onFullAdLoadFailed(int error);

    void onFullAdImpression(String network_name);

    /**
     * The full-ad close receives an int named sdk, whereas onRewardAdCanceled receives nothing.
     */
    void onFullAdClosed(int sdk);

    void onFullAdClicked(String network_name);

    void onBannerAdLoaded();

    void onBannerAdLoadFailed(int error);

    void onBannerAdImpression(String network_name);

    void onBannerAdShown();

    void onBannerAdClicked(String network_name);

    /**
     * Declared among the ad callbacks but tied to no single format; it takes no arguments.
     */
    void onAdInitialized();

    /***************************************************** Firebase ****************************************************/
    void onRemoteConfigLoaded(boolean success);

    /***************************************************** GDPR ********************************************************/

    void onGDPRShowed(boolean success, int statusCode);

    /***************************************************** Group *******************************************************/
    public void onCreateGroup(boolean success, int errorCode, byte[] message);

    /**
     * Each group and UGP method uses the (success, errorCode, message) shape, except the chat
     * connect, receive and send callbacks.
     */
    public void onEditGroup(boolean success, int errorCode, byte[] message);

    public void onDeleteRole(boolean success, int errorCode, byte[] message);

    public void onKickPlayer(boolean success, int errorCode, byte[] message);

    public void onJoinGroup(boolean success, int errorCode, byte[] message);

    public void onGetApplyList(boolean success, int errorCode, byte[] message);

    public void onSearchGroups(boolean success, int errorCode, byte[] message);

    public void onRecommendGroups(boolean success, int errorCode, byte[] message);

    public void onGetGroupByUserId(boolean success, int errorCode, byte[] message);

    public void onGetGroupMembers(boolean success, int errorCode, byte[] message);

    public void onAssignRole(boolean success, int errorCode, byte[] message);

    public void onTransferRole(boolean success, int errorCode, byte[] message);

    public void onRejectApplication(boolean success, int errorCode, byte[] message);

    public void onApproveApplication(boolean success, int errorCode, byte[] message);

    public void onLeaveGroup(boolean success, int errorCode, byte[] message);

    public void onGetGroupConfig(boolean success, int errorCode, byte[] message);

    /**
     * Reports connection state only; no payload is attached.
     */
    public void onGroupChatConnectStatus(boolean success, int errorCode);

    /**
     * The only group method with a payload but no success flag or error code.
     */
    public void onGroupChatMessageReceived(byte[] message);

    public void onGroupChatMessageSent(boolean success, int errorCode);

    public void onGetGroupChatMessagesByType(boolean success, int errorCode, byte[] message);

    public void onCreateUGPProperty(boolean success, int errorCode, byte[] message);

    public void onClaimUGPProperty(boolean success, int errorCode, byte[] message);

    public void onGetUGPPropertiesByGroup(boolean success, int errorCode, byte[] message);

    public void onCheckIfUGPPropertyClaimed(boolean success, int errorCode, byte[] message);

    public void onGetUGPPropertyById(boolean success, int errorCode, byte[] message);

    public void onGetUGPPropertyClaims(boolean success, int errorCode, byte[] message);

    /*****************************************************  APDownload ***********************************************/

    public void onAssetStatusUpdated(String asset, int code, int status, long cur_size, long total, int ratio);

    /**
     * Successful lookups pair the asset name with its path. Both failure methods below receive
     * only a message string, so the asset involved is not among their arguments.
     */
    public void onGetAssetPathSuccess(String asset, String path);

    public void onGetAssetPathFailed(String msg);

    /**
     * setCocos2dxActivity, below, is called from CallbackManager.init(Activity) right after the
     * adapter is loaded. The no-argument init never calls it, so an implementation cannot assume
     * it has run.
     */
    public void onGetAssetStatusFailed(String msg);


    /****************************************************  Activity  *************************************************/

    void setCocos2dxActivity(Activity cocos2dxActivity);
}
