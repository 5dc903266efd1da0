package com.bravebex.gamesdk.core.ad;

import android.app.Activity;

/**
 * Interface for AdManager
 * Defines the contract for ad management across different ad libraries
 */
public interface IAdManager {
    /**
     * Initialize AdManager with app configuration
     * @param activity Activity
     * @param appId Application ID
     * @param bannerId Banner ad ID
     * @param fullId Full screen ad ID
     * @param openId Open ad ID
     * @param rewardId Reward ad ID
     * @param testDevices Test device IDs
     */
    void initManager(
        Activity activity,
        String appId,
        String bannerId,
        String fullId,
        String openId,
        String rewardId,
        String[] testDevices
    );
    
    /**
     * Initialize AdManager with simple debug mode
     * @param activity Activity
     * @param appId Application ID
     * @param bannerId Banner ad ID
     * @param fullId Full screen ad ID
     * @param openId Open ad ID
     * @param isDebug Debug mode flag
     * @param testDeviceId Test device ID
     */
    void initManager(
        Activity activity,
        String appId,
        String bannerId,
        String fullId,
        String openId,
        boolean isDebug,
        String testDeviceId
    );
    
    /**
     * Initialize AdManager with test devices array
     * @param activity Activity
     * @param appId Application ID
     * @param bannerId Banner ad ID
     * @param fullId Full screen ad ID
     * @param openId Open ad ID
     * @param isDebug Debug mode flag
     * @param testDevices Test device IDs array
     */
    void initManager(
        Activity activity,
        String appId,
        String bannerId,
        String fullId,
        String openId,
        boolean isDebug,
        String[] testDevices
    );
    
    /**
     * Set window width
     * @param width Screen width
     */
    void setWinWidth(int width);
    
    /**
     * Load open ad
     */
    void loadOpenAd();
    
    /**
     * Load full screen ad
     */
    void loadFullAd();
    
    /**
     * Load banner ad
     */
    void loadBannerAd();
    
    /**
     * Load reward ad
     */
    void loadRewardAd();
    
    /**
     * Show open ad
     */
    void showOpenAd();
    
    /**
     * Show full screen ad
     */
    void showFullAd();
    
    /**
     * Show reward ad
     */
    void showRewardAd();
    
    /**
     * Check if open ad is loaded
     * @return true if loaded, false otherwise
     */
    boolean isOpenAdLoaded();
    
    /**
     * Check if full ad is loaded
     * @return true if loaded, false otherwise
     */
    boolean isFullAdLoaded();
    
    /**
     * Check if reward ad is loaded
     * @return true if loaded, false otherwise
     */
    boolean isRewardAdLoaded();
    
    /**
     * Remove banner ad
     */
    void removeBannerAd();
    
    /**
     * Show or hide banner ad
     * @param show true to show, false to hide
     */
    void showBannerAd(boolean show);
    
    /**
     * Get banner ad height
     * @return Banner height
     */
    float getBannerAdHeight();
    
    /**
     * Get banner ad height with scale applied
     * @return Scaled banner height
     */
    float getBannerAdHeightWithScale();
    
    /**
     * Check if banner is loaded
     * @return true if loaded, false otherwise
     */
    boolean isBannerLoaded();
    
    /**
     * Check if banner is visible
     * @return true if visible, false otherwise
     */
    boolean isBannerAdVisible();
    
    /**
     * Initialize ad SDK
     */
    void initAds();
    
    /**
     * Check if ads have been initialized
     * @return true if initialized, false otherwise
     */
    boolean hasInitedAds();
    
    /**
     * Set remove ad mode
     * @param isRemove Remove ad mode flag
     */
    void setRemoveAdMode(boolean isRemove);
    
    /**
     * Get remove ad mode
     * @return Remove ad mode flag
     */
    boolean getRemoveAdMode();
    
    /**
     * Get signature SHA1
     * @return Signature SHA1
     */
    String getSignatureSHA1();
}
