package com.bravebex.gamesdk.core.attribution;

import android.app.Activity;
import android.app.Application;

import java.util.HashMap;

/**
 * Interface for AttrManager
 * Defines the contract for attribution management across different attribution libraries
 */
public interface IAttrManager {
    /**
     * Initialize AttrManager
     * @param application The Application instance
     * @param li_key License key
     * @param li_secret License secret
     * @param isDebug Whether to enable debug logging
     */
    void initialize(Application application, String li_key, String li_secret, boolean isDebug);
    
    /**
     * Initialize AttrManager with Activity
     * @param activity The Activity instance
     * @param li_key License key
     * @param li_secret License secret
     * @param isDebug Whether to enable debug logging
     */
    void initialize(Activity activity, String li_key, String li_secret, boolean isDebug);
    
    /**
     * Track an event
     * @param eventName Event name
     */
    void trackEvent(String eventName);

    /**
     * Track an event with parameters
     * @param eventName Event name
     * @param eventAttributes Event attributes as HashMap
     */
    void trackEvent(String eventName, HashMap<String, Object> eventAttributes);

    /**
     * Track purchase revenue
     * @param amount Revenue amount
     * @param currency Currency code
     */
    void trackPurchaseRevenue(double amount, String currency);

    /**
     * Track purchase revenue with an additional context object
     * @param amount Revenue amount
     * @param currency Currency code
     * @param activity Context object
     */
    void trackPurchaseRevenue(double amount, String currency, Object activity);

    /**
     * Track ad revenue
     * @param source Revenue source
     * @param unitId Unit ID of the element which generates revenue
     * @param network The ad network
     * @param placement Placement type
     * @param revenue Revenue amount
     * @param currency Currency code
     */
    void trackAdRevenue(String source, String unitId, String network, 
                       String placement, double revenue, String currency);

    /**
     * Track ad revenue with an additional property
     * @param mmp_network Mmp Ad network
     * @param adpaltform Ad Platform
     * @param adunitformat Ad format
     * @param unitId Ad unit ID
     * @param revenue Revenue amount
     * @param currency Currency code
     * @param revLtv Additional revenue property
     */
    void trackAdRevenue(String mmp_network, String adpaltform, String adunitformat, 
                       String unitId, double revenue, String currency, String revLtv);
}
