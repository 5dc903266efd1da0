package com.bravebex.gamesdk.core.attribution;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.bravebex.gamesdk.core.base.BaseSdk;

import java.util.HashMap;

/**
 * AttrSdk - Convenient wrapper for AttrManager
 * Provides static methods to easily access attribution functionality
 * 
 * Usage:
 * - Initialize: AttrSdk.initialize(activity, key, secret);
 * - Track Event: AttrSdk.trackEvent(eventName);
 * - Track with Params: AttrSdk.trackEvent(eventName, hashMap);
 */
public class AttrSdk {
    /**
     * Null until an initialize call finds an adapter. While it is null, every track call below
     * only logs an error and drops its data.
     */
    public static IAttrManager attrManager;
    
    /**
     * Initialize Attribution SDK
     * @param application The Application instance
     * @param li_key License key
     * @param li_secret License secret
     * @param isDebug Whether to enable debug logging
     */
    public static void initialize(Application application, String li_key, String li_secret, boolean isDebug) {
        // Each initialize call resolves the manager again and replaces any earlier instance, even
        // one that was already initialized.
        attrManager = AttrManagerFactory.getAttrManager();
        // When no adapter is found the field is left null, so later track calls become log-only
        // no-ops and nothing is initialized.
        if (attrManager == null) {
            Log.e("AttrSdk", "AttrManager not found. Please check your implementations");
            return;
        }
        attrManager.initialize(application, li_key, li_secret, isDebug);
    }
    
    /**
     * Initialize Attribution SDK with Activity
     * @param activity The Activity instance
     * @param li_key License key
     * @param li_secret License secret
     */
    public static void initialize(Activity activity, String li_key, String li_secret) {
        // The parameter is typed Activity, so this call resolves to the four-argument Activity
        // overload with debug logging off, not to the Application one.
        initialize(activity, li_key, li_secret, false);
    }
    
    /**
     * Initialize Attribution SDK with Activity and debug mode
     * @param activity The Activity instance
     * @param li_key License key
     * @param li_secret License secret
     * @param isDebug Whether to enable debug logging
     */
    public static void initialize(Activity activity, String li_key, String li_secret, boolean isDebug) {
        attrManager = AttrManagerFactory.getAttrManager();
        if (attrManager == null) {
            Log.e("AttrSdk", "AttrManager not found. Please check your implementations");
            return;
        }
        attrManager.initialize(activity, li_key, li_secret, isDebug);
    }
    
    /**
     * Track an event
     * @param eventName Event name
     */
    public static void trackEvent(String eventName) {
        // Calls made before initialize, or after a failed lookup, are dropped rather than queued.
        if (attrManager != null) {
            attrManager.trackEvent(eventName);
        } else {
            Log.e("AttrSdk", "AttrManager not found. Please check your implementations");
        }
    }

    /**
     * Track an event with parameters
     * @param eventName Event name
     * @param eventAttributes Event attributes as HashMap
     */
    public static void trackEvent(String eventName, HashMap<String, Object> eventAttributes) {
        if (attrManager != null) {
            // The typed map is passed to the interface's raw HashMap parameter unchanged.
            attrManager.trackEvent(eventName, eventAttributes);
        } else {
            Log.e("AttrSdk", "AttrManager not found. Please check your implementations");
        }
    }

    /**
     * Track purchase revenue
     * @param amount Revenue amount
     * @param currency Currency code
     */
    public static void trackPurchaseRevenue(double amount, String currency) {
        if (attrManager != null) {
            attrManager.trackPurchaseRevenue(amount, currency);
        } else {
            Log.e("AttrSdk", "AttrManager not found. Please check your implementations");
        }
    }

    /**
     * Track purchase revenue with an additional context object
     * @param amount Revenue amount
     * @param currency Currency code
     * @param activity Context object passed to the implementation
     */
    public static void trackPurchaseRevenue(double amount, String currency, Object activity) {
        if (attrManager != null) {
            // The Object is handed to the implementation as is, and how it is read is up to the
            // adapter.
            attrManager.trackPurchaseRevenue(amount, currency, activity);
        } else {
            Log.e("AttrSdk", "AttrManager not found. Please check your implementations");
        }
    }
    
    /**
     * Track ad revenue
     * @param source Revenue source
     * @param unitId Unit ID of the element which generates revenue
     * @param network The ad network
     * @param placement Placement type
     * @param revenue Revenue amount
     * @param currency Currency code
     */
    public static void trackAdRevenue(String source, String unitId, String network,
                                      String placement, double revenue, String currency) {
        if (attrManager != null) {
            attrManager.trackAdRevenue(source, unitId, network, placement, revenue, currency);
        } else {
            Log.e("AttrSdk", "AttrManager not found. Please check your implementations");
        }
    }
    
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
    public static void trackAdRevenue(String mmp_network, String adpaltform, String adunitformat, String unitId, double revenue, String currency, String revLtv) {
        if (attrManager != null) {
            attrManager.trackAdRevenue(mmp_network, adpaltform, adunitformat, unitId, revenue, currency, revLtv);
        } else {
            Log.e("AttrSdk", "AttrManager not found. Please check your implementations");
        }
    }
    
    /**
     * Get attribution network
     * @return Attribution network or "unknown" if not available
     */
    public static String getAttrNetwork() {
        String network = BaseSdk.getStringForKey("attr_network", "unknown");
        // A stored null or empty value is mapped to "unknown" as well, so callers never receive
        // null or an empty string.
        return (network != null && !network.isEmpty()) ? network : "unknown";
    }
    
    /**
     * Get attribution campaign
     * @return Attribution campaign or "unknown" if not available
     */
    public static String getAttrCampaign() {
        String campaign = BaseSdk.getStringForKey("attr_campaign", "unknown");
        // Same rule as the network: null or empty becomes "unknown".
        return (campaign != null && !campaign.isEmpty()) ? campaign : "unknown";
    }
}
