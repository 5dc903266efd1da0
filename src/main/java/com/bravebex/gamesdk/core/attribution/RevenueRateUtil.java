package com.bravebex.gamesdk.core.attribution;

import android.util.Log;

import com.bravebex.gamesdk.core.base.BaseSdk;
import com.bravebex.gamesdk.core.firebase.FirebaseSdk;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class for revenue rate adjustments.
 * Rates are read from Firebase remote config and applied as multipliers to revenue.
 */
public class RevenueRateUtil {
    private static final String TAG = "RevenueRateUtil";
    
    // Cache for revenue rates to avoid loading config on every call
    public static final ConcurrentHashMap<String, Double> rateCache = new ConcurrentHashMap<>();
    /**
     * Volatile so the unlocked check in getRevenueRate sees the flag once another thread has set
     * it after loading.
     */
    public static volatile boolean configLoaded = false;
    public static final Object configLock = new Object();
    
    /**
     * Calculate revenue rate for a specific ad format.
     * 
     * @param adFormatUsedAs The ad format (e.g., "rewarded", "banner", "interstitial", "open")
     * @return The revenue rate multiplier (default: 1.0)
     */
    public static double getRevenueRate(String adFormatUsedAs) {
        if (adFormatUsedAs == null || adFormatUsedAs.isEmpty()) {
            if (BaseSdk.isNeedShowLog()) Log.d(TAG, "adFormatUsedAs is null or empty, using default rate: 1.0");
            return 1.0;
        }
        
        // First check cache (fastest path)
        Double cachedRate = rateCache.get(adFormatUsedAs);
        // A cache hit returns without taking the lock. This is the path used after the first load.
        if (cachedRate != null) {
            if (BaseSdk.isNeedShowLog()) Log.d(TAG, "Using cached rate for '" + adFormatUsedAs + "': " + cachedRate);
            return cachedRate;
        }
        
        // If not in cache and config not loaded, try loading once
        if (!configLoaded) {
            // Double-checked so that concurrent first callers load the remote config only once.
            synchronized (configLock) {
                if (!configLoaded) {
                    loadRateConfig();
                    // The flag is set even when parsing failed or keys were missing, so the config
                    // is read once per process and later remote config values are not picked up.
                    // If loadRateConfig throws an unchecked exception, the flag stays false and
                    // the next call tries again.
                    configLoaded = true;
                }
            }
            
            // Check cache again after loading
            cachedRate = rateCache.get(adFormatUsedAs);
            if (cachedRate != null) {
                if (BaseSdk.isNeedShowLog()) Log.d(TAG, "Using cached rate for '" + adFormatUsedAs + "': " + cachedRate);
                return cachedRate;
            }
        }
        
        // A format absent from the config gets 1.0, which leaves revenue unchanged.
        if (BaseSdk.isNeedShowLog()) Log.d(TAG, "Rate for '" + adFormatUsedAs + "' not found in config, using default rate: 1.0");
        return 1.0; // Default rate if not found
    }
    
    /**
     * Apply revenue rate adjustment to the given revenue.
     * 
     * @param originalRevenue The original revenue amount
     * @param adFormatUsedAs The ad format (e.g., "rewarded", "banner", "interstitial", "open")
     * @return The rate-adjusted revenue amount
     */
    public static double calculateAdjustedRevenue(double originalRevenue, String adFormatUsedAs) {
        double rate = getRevenueRate(adFormatUsedAs);
        // For example, a revenue of 0.02 with a rate of 0.8 gives 0.016.
        double adjustedRevenue = originalRevenue * rate;
        
        if (BaseSdk.isNeedShowLog()) {
            Log.d(TAG, "=== Revenue Adjustment ===");
            Log.d(TAG, "Original revenue: " + originalRevenue);
            Log.d(TAG, "Rate for '" + adFormatUsedAs + "': " + rate);
            Log.d(TAG, "Adjusted revenue: " + adjustedRevenue);
            Log.d(TAG, "========================");
        }
        
        return adjustedRevenue;
    }
    
    /**
     * Get IAP revenue rate from Firebase config.
     * 
     * @return The IAP revenue rate multiplier (default: 1.0)
     */
    public static double getIAPRevenueRate() {
        // Read fresh on every call, unlike the ad format rates, which are cached.
        double iapRate = FirebaseSdk.getDoubleRemoteConfig("MMP_IAP_Rate");
        if (BaseSdk.isNeedShowLog()) {
            Log.d(TAG, "=== IAP Revenue Rate Calculation ===");
            Log.d(TAG, "MMP_IAP_Rate config: " + iapRate);
        }
        
        // Zero or negative is treated as unset and falls back to 1.0, so IAP revenue is never
        // zeroed or negated by this rate.
        if (iapRate <= 0) {
            if (BaseSdk.isNeedShowLog()) Log.w(TAG, "Invalid IAP rate: " + iapRate + ", using default rate: 1.0");
            return 1.0;
        }
        
        if (BaseSdk.isNeedShowLog()) Log.d(TAG, "Using IAP rate: " + iapRate);
        
        return iapRate;
    }
    
    /**
     * Calculate adjusted IAP revenue for MMP tracking.
     * 
     * @param originalRevenue The original IAP revenue amount
     * @return The rate-adjusted IAP revenue amount for MMP tracking
     */
    public static double calculateAdjustedIAPRevenue(double originalRevenue) {
        double iapRate = getIAPRevenueRate();
        // For example, 4.99 with a rate of 0.7 gives 3.493.
        double adjustedRevenue = originalRevenue * iapRate;
        
        if (BaseSdk.isNeedShowLog()) {
            Log.d(TAG, "=== IAP Revenue Adjustment ===");
            Log.d(TAG, "Original revenue: " + originalRevenue);
            Log.d(TAG, "IAP rate: " + iapRate);
            Log.d(TAG, "Adjusted revenue: " + adjustedRevenue);
            Log.d(TAG, "==============================");
        }
        
        return adjustedRevenue;
    }
    
    /**
     * Load revenue rates from Firebase configuration.
     * Uses the MMP_Rev_Rate JSON config to load all format rates at once.
     */
    public static void loadRateConfig() {
        // Load JSON config from Firebase
        String revRateConfig = FirebaseSdk.getStringRemoteConfig("MMP_Rev_Rate");
        if (BaseSdk.isNeedShowLog()) {
            Log.d(TAG, "=== Loading Revenue Rate Config ===");
            Log.d(TAG, "MMP_Rev_Rate config: " + revRateConfig);
        }
        
        try {
            // Malformed JSON throws JSONException. The cache then stays empty and every format
            // uses 1.0.
            JSONObject jsonObject = new JSONObject(revRateConfig);
            
            // Parse and cache rates using helper method
            cacheRate(jsonObject, "open", "open");
            cacheRate(jsonObject, "banner", "banner");
            cacheRate(jsonObject, "rewarded", "reward");
            cacheRate(jsonObject, "interstitial", "inters");
            
            if (BaseSdk.isNeedShowLog()) {
                Log.d(TAG, "Revenue rate config loaded successfully");
                Log.d(TAG, "===================================");
            }
        } catch (JSONException e) {
            if (BaseSdk.isNeedShowLog()) {
                Log.w(TAG, "Failed to parse MMP_Rev_Rate config: " + e.getMessage());
                Log.d(TAG, "Will use default rate for all formats");
            }
        }
    }
    
    /**
     * Helper method to cache a rate from JSON object.
     * 
     * @param jsonObject The JSON object containing the rates
     * @param adFormat The ad format key for cache (e.g., "rewarded")
     * @param jsonKey The key in JSON object (e.g., "reward")
     */
    public static void cacheRate(JSONObject jsonObject, String adFormat, String jsonKey) {
        // Absent keys are skipped, leaving that format at the default of 1.0.
        if (jsonObject.has(jsonKey)) {
            try {
                // A value that cannot be read as a double is logged and skipped. There is no range
                // check, so a zero or negative value is cached and applied as given.
                double rate = jsonObject.getDouble(jsonKey);
                rateCache.put(adFormat, rate);
                if (BaseSdk.isNeedShowLog()) Log.d(TAG, "Cached rate for '" + adFormat + "' from key '" + jsonKey + "': " + rate);
            } catch (JSONException e) {
                if (BaseSdk.isNeedShowLog()) Log.w(TAG, "Invalid rate for key '" + jsonKey + "': " + e.getMessage());
            }
        }
    }
}
