package com.bravebex.gamesdk.core.firebase;

import android.os.Bundle;
import android.util.Log;

import com.bravebex.gamesdk.core.base.BaseSdk;
import com.bravebex.gamesdk.core.common.Taichi10Config;

public class TaichiManager {
    public static String eventAdRevenueImpression = "Ad_Impression_Revenue";


    /**
     * The order matters. reportOneDayLtvRevenue walks these tiers by the persisted index, one
     * after another.
     */
    public static final String[] oneDayLtvEventNames =
            new String[] {
                    "AdLTV_OneDay_Top50Percent",
                    "AdLTV_OneDay_Top40Percent",
                    "AdLTV_OneDay_Top30Percent",
                    "AdLTV_OneDay_Top20Percent",
                    "AdLTV_OneDay_Top10Percent"
            };

    // Taichi 3.0 aggregation reporting parameters
    public static int taichi30Mode = 0;
    /**
     * These defaults hold until loadConfig runs, and every later loadConfig call overwrites them.
     */
    public static double taichi30LogBase = 1.0;
    public static int taichi30StartDay = 0;
    public static double taichi30Threshold = 0.01;
    public static String taichi30EventName = "Total_Ads_Revenue_001_Exp";

    // Taichi 1.0 direct reporting parameters
    public static int taichi10Mode = 0;
    /**
     * Non-null only while taichi10Mode is 1 and the remote string both parsed and validated.
     */
    public static Taichi10Config taichi10Config = null;
    public static String taichi10EventName = "Ad_Impression_Revenue_Exp";

    /**
     * Initialize Taichi manager
     */
    public static void init(){
        if(BaseSdk.isNeedShowLog()){
            Log.i("TaichiManager", "TaichiManager initializing...");
        }
        
        // Initialize first launch time - record the first time the player starts the game to determine user lifecycle
        long currentTime = System.currentTimeMillis();
        long firstLaunchTime = BaseSdk.getLongForKey("taichi_first_launch_time", 0);
        // 0 is the "never recorded" marker shared with getUserLifecycleDays. The first launch time
        // is written once and kept across later launches.
        if (firstLaunchTime == 0) {
            // First time launching the game, record the current time
            BaseSdk.setLongForKey("taichi_first_launch_time", currentTime);
            if(BaseSdk.isNeedShowLog()){
                Log.d("TaichiManager", "First launch time recorded: " + currentTime);
            }
        } else {
            // Validate first launch time, reset if invalid (future time or negative time)
            if (firstLaunchTime > currentTime || firstLaunchTime < 0) {
                // A stored time in the future, for example after a clock change, or a negative one
                // restarts the lifecycle at the current time, so getUserLifecycleDays counts from
                // 0 again.
                BaseSdk.setLongForKey("taichi_first_launch_time", currentTime);
                if(BaseSdk.isNeedShowLog()){
                    Log.w("TaichiManager", "Invalid first launch time detected (" + firstLaunchTime + "), reset to: " + currentTime);
                }
            }
        }

        // Load configuration from Firebase Remote Config
        loadConfig();
        
        if(BaseSdk.isNeedShowLog()){
            Log.i("TaichiManager", "TaichiManager initialized successfully");
        }
    }

    /**
     * Load Taichi configuration from Firebase Remote Config with fault tolerance
     * <p>Loads the following configuration parameters:
     * <ul>
     *     <li>taichi_3_0_mode: Taichi 3.0 processing mode (0-2)</li>
     *     <li>taichi_3_0_config: Taichi 3.0 configuration parameters</li>
     *     <li>taichi_3_0_startday: Taichi 3.0 start the number of lifecycle days</li>
     *     <li>taichi_3_0_threshold: Taichi 3.0 aggregation threshold</li>
     *     <li>taichi_3_0_eventname: Taichi 3.0 aggregate Event Name</li>
     *     <li>taichi_1_0_mode: Taichi 1.0 mode (0-1)</li>
     *     <li>taichi_1_0_config: Taichi 1.0 configuration (format: "init|n|k2")</li>
     *     <li>taichi_1_0_eventname: Taichi 1.0 Event Name</li>
     * </ul>
     * <p>All parameters include validation with fault tolerance</p>
     */
    public static void loadConfig() {
        // Load Taichi 3.0 mode (with fault tolerance)
        int mode = FirebaseManager.getIntRemoteConfig("taichi_3_0_mode");
        // Only 0, 1 and 2 are handled by processTaichi30ExpRevenue. Any other value becomes 0,
        // which disables the Exp event.
        if (mode < 0 || mode > 2) {
            if (BaseSdk.isNeedShowLog()) {
                Log.w("TaichiManager", "Invalid taichi_3_0_mode: " + mode + ", falling back to default: 0");
            }
            mode = 0; // Safe default value
        }
        taichi30Mode = mode;

        // Load Taichi 3.0 configuration (with fault tolerance)
        // Fault tolerance strategy depends on mode:
        // Mode 1: default to 1.0
        // Mode 2: default to e (Euler's number)
        // Mode 0: no configuration needed, use 1.0
        String configStr = FirebaseManager.getStringRemoteConfig("taichi_3_0_config");
        double config;
        if (taichi30Mode == 1) {
            // Only load configuration when mode=1
            if (configStr != null && !configStr.isEmpty()) {
                try {
                    config = Double.parseDouble(configStr);
                } catch (NumberFormatException e) {
                    if (BaseSdk.isNeedShowLog()) {
                        Log.w("TaichiManager", "Failed to parse double: " + configStr + ", using default: 1.0");
                    }
                    config = 1.0; // Use default when parsing fails
                }
            } else {
                config = 1.0; // Use default when null or empty
            }
        } else if (taichi30Mode == 2) {
            // Only load configuration when mode=2
            if (configStr != null && !configStr.isEmpty()) {
                try {
                    config = Double.parseDouble(configStr);
                } catch (NumberFormatException e) {
                    if (BaseSdk.isNeedShowLog()) {
                        Log.w("TaichiManager", "Failed to parse double: " + configStr + ", using default: " + Math.E);
                    }
                    config = Math.E; // Use default when parsing fails
                }
            } else {
                config = Math.E; // Use default when null or empty
            }
        } else {
            // mode=0 does not need configuration
            config = 1.0;
        }
        
        // Validate logarithm base for mode=2 (must be positive and not equal to 1)
        if (taichi30Mode == 2 && (config <= 0 || config == 1.0)) {
            if (BaseSdk.isNeedShowLog()) {
                Log.w("TaichiManager", "Invalid log base: " + config + ", falling back to default: " + Math.E);
            }
            config = Math.E; // Fall back to default value
        }
        // In mode 1 this field holds the multiplier k. In mode 2 it holds the log base. In mode 0
        // it is always 1.0. Mode 2 rejects 1.0 and non-positive values because ln(1) = 0 would be
        // a divisor in processTaichi30ExpRevenue. A NaN string parses and passes this check, and
        // it later yields a 0 adjustment there.
        taichi30LogBase = config;

        // Load Taichi 3.0 start day (with fault tolerance)
        int startday = FirebaseManager.getIntRemoteConfig("taichi_3_0_startday");
        if (startday < 0) {
            if (BaseSdk.isNeedShowLog()) {
                Log.w("TaichiManager", "Invalid taichi_3_0_startday: " + startday + ", falling back to default: 0");
            }
            startday = 0;
        }
        taichi30StartDay = startday;

        // Load Taichi 3.0 aggregation threshold (with fault tolerance)
        double threshold = FirebaseManager.getDoubleRemoteConfig("taichi_3_0_threshold");
        if (threshold <= 0) {
            if (BaseSdk.isNeedShowLog()) {
                Log.w("TaichiManager", "Invalid taichi_3_0_threshold: " + threshold + ", falling back to default: 0.01");
            }
            threshold = 0.01; // Fall back to default value
        }
        taichi30Threshold = threshold;

        // Load Event Name (with fault tolerance)
        String eventName = FirebaseManager.getStringRemoteConfig("taichi_3_0_eventname");
        if (eventName.isEmpty()) {
            if (BaseSdk.isNeedShowLog()) {
                Log.d("TaichiManager", "taichi_3_0_eventname not set, using default: Total_Ads_Revenue_001_Exp");
            }
            eventName = "Total_Ads_Revenue_001_Exp"; // Default to Total_Ads_Revenue_001_Exp when empty
        }
        taichi30EventName = eventName;

        // Load Taichi 1.0 mode (with fault tolerance)
        int taichi1_0Mode = FirebaseManager.getIntRemoteConfig("taichi_1_0_mode");
        if (taichi1_0Mode < 0 || taichi1_0Mode > 1) {
            if (BaseSdk.isNeedShowLog()) {
                Log.w("TaichiManager", "Invalid taichi_1_0_mode: " + taichi1_0Mode + ", falling back to default: 0");
            }
            taichi1_0Mode = 0; // Safe default value
        }
        taichi10Mode = taichi1_0Mode;

        // Load Taichi 1.0 configuration (only when mode=1)
        taichi10Config = null;
        // Clearing the config first means a reload with mode 0 or a bad string never leaves an
        // earlier config active.
        if (taichi10Mode == 1) {
            String taichi1_0ConfigStr = FirebaseManager.getStringRemoteConfig("taichi_1_0_config");
            Taichi10Config parsedConfig = parseTaichi10Config(taichi1_0ConfigStr);
            if (parsedConfig != null && isValidTaichi10Config(parsedConfig)) {
                taichi10Config = parsedConfig;
            } else {
                // Invalid configuration falls back to mode=0
                if (BaseSdk.isNeedShowLog()) {
                    Log.w("TaichiManager", "Invalid taichi_1_0_config: " + taichi1_0ConfigStr + ", falling back to mode 0");
                }
                // Falling back to mode 0 makes processTaichi10Revenue return early, instead of
                // relying on its null-config check.
                taichi10Mode = 0;
            }
        }

        // Load Taichi 1.0 event name
        String taichi1_0EventName = FirebaseManager.getStringRemoteConfig("taichi_1_0_eventname");
        if (taichi1_0EventName == null || taichi1_0EventName.isEmpty()) {
            if (BaseSdk.isNeedShowLog()) {
                Log.d("TaichiManager", "taichi_1_0_eventname not set, using default: Ad_Impression_Revenue_Exp");
            }
            taichi1_0EventName = "Ad_Impression_Revenue_Exp"; // Default value
        }
        taichi10EventName = taichi1_0EventName;

        if(BaseSdk.isNeedShowLog()){
            Log.i("TaichiManager", "Config loaded - Taichi 3.0: mode=" + taichi30Mode + ", config=" + taichi30LogBase + ", startday=" + taichi30StartDay + ", threshold=" + taichi30Threshold + ", eventname=" + taichi30EventName);
            Log.i("TaichiManager", "Config loaded - Taichi 1.0: mode=" + taichi10Mode + ", config=" + (taichi10Config != null ? taichi10Config.toString() : "null") + ", eventname=" + taichi10EventName);
        }
    }

    public static void initTaichiDaily() {
        long timeNow = System.currentTimeMillis() / 1000L;
        long lastTime = BaseSdk.getLongForKey("last_update_time", 0L);
        // Timestamps here are in seconds, while taichi_first_launch_time is in milliseconds.
        // timeToday rounds down to a UTC midnight, e.g. 1,000,000 s becomes 950,400 s.
        long timeToday = timeNow - (timeNow % 86400L);
        // Whole hours since the stored midnight, not since the last call. A reset therefore
        // happens on the first call at or after the next UTC midnight. With no stored value,
        // lastTime is 0, so the first call always resets.
        long differentTime = (timeNow - lastTime) / 3600;
        if (differentTime >= 24) {
            // The last update time is saved as the day start, so later calls that same UTC day
            // stay under 24 hours and keep the accumulated revenue.
            BaseSdk.setLongForKey("last_update_time", timeToday);
            BaseSdk.setFloatForKey("key_ad_one_day_revenue", 0);
            // Clearing the index reopens all five one-day LTV tiers. reportOneDayLtvRevenue also
            // stops adding revenue once the index passes the last tier, until this reset.
            BaseSdk.setIntegerForKey("key_taichi_log_idx", 0);
        }
    }

    /**
     * All logAdRevenue overloads run the same chain in the same order: base event, Taichi 1.0,
     * one-day LTV tiers, Total_Ads_Revenue_001/X/X1/X2, then Taichi 3.0. Each step keeps its own
     * persisted accumulator.
     */
    public static void logAdRevenue(
            double valueMicros, String currentCode, String adType) {
        Bundle bundle = new Bundle();
        bundle.putDouble("value", valueMicros);
        bundle.putString("currency", currentCode);
        bundle.putString("ad_format", adType);
        bundle.putString("CountryCode",FirebaseManager.getCountryCode());
        // Add Ad_Level parameter
        int currentAdLevel = BaseSdk.getIntegerForKey("Ad_Level", -1);
        // -1 is reported when no Ad_Level has been stored.
        bundle.putInt("Ad_Level", currentAdLevel);
        // The base event is logged first with the fully built bundle. processTaichi10Revenue
        // copies that same bundle, so CountryCode and Ad_Level must already be in it.
        FirebaseManager.logParamsEvent(eventAdRevenueImpression,bundle);

        // Process Taichi 1.0 direct revenue reporting
        processTaichi10Revenue(valueMicros, bundle);

        reportOneDayLtvRevenue(valueMicros,currentCode);
        //Total Revenue 001
        accumulateTotalRevenue001(valueMicros, currentCode);

        //Total Revenue X, X1, X2
        accumulateTotalRevenueX(valueMicros, currentCode);
        accumulateTotalRevenueX1(valueMicros, currentCode);
        accumulateTotalRevenueX2(valueMicros, currentCode);

        // Process Taichi 3.0 aggregation reporting
        processTaichi30ExpRevenue(valueMicros, currentCode);
    }

    /**
     * Set up the ad revenue impression event name
     * <p>User-defined ad revenue event name, default is "Ad_Impression_Revenue"
     * <p>This method can be called at <b>any time</b> and affects all subsequent ad revenue reporting.
     *
     * Parameters:
     * eventName – Event name to report (string)
     */
    public static void setEventAdRevenueImpression(String eventName) {
        // Every logAdRevenue overload reads this field at call time, so a change applies to the
        // next impression.
        eventAdRevenueImpression = eventName;
    }

    /**
     * Set the game round count for Taichi 3.0
     * <p>This method can be called at any time to update the game round count used in mode=2
     * calculations.
     * <p><b>Note:</b> The count is only used when taichi_3_0_mode=2 is set in remote config.
     * 
     * @param count The number of game rounds played (non-negative integer)
     */
    public static void setGameRoundCount(int count) {
        // The count is persisted, and it only affects reporting when taichi30Mode is 2.
        BaseSdk.setIntegerForKey("taichi_game_round_count", count);
        if (BaseSdk.isNeedShowLog()) {
            Log.d("TaichiManager", "Game round count set to: " + count);
        }
    }

    /**
     * Increment game round count by 1
     * <p>Convenience method that increments the current game round count by 1.
     * The count is only used when taichi_3_0_mode=2.
     */
    public static void incrementGameRoundCount() {
        int current = getGameRoundCount();
        // This is a read-then-write on stored data. At Integer.MAX_VALUE the sum wraps to a
        // negative number.
        int newCount = current + 1;
        setGameRoundCount(newCount);
        if (BaseSdk.isNeedShowLog()) {
            Log.d("TaichiManager", "Game round count incremented from " + current + " to " + newCount);
        }
    }

    public static void logAdRevenue(
            String ad_platform, double valueMicros, String currentCode,String ad_format,String ad_source, String ad_unit_name) {
        Bundle bundle = new Bundle();
        // This overload always reports ad_platform as "admob", whatever the ad_platform argument
        // holds.
        bundle.putString("ad_platform", "admob");
        bundle.putString("ad_source", ad_source);
        bundle.putString("ad_format", ad_format);
        bundle.putString("ad_unit_name", ad_unit_name);
        bundle.putDouble("value", valueMicros);
        bundle.putString("currency", currentCode);
        bundle.putString("CountryCode",FirebaseManager.getCountryCode());
        // Add Ad_Level parameter
        int currentAdLevel = BaseSdk.getIntegerForKey("Ad_Level", -1);
        bundle.putInt("Ad_Level", currentAdLevel);
        FirebaseManager.logParamsEvent(eventAdRevenueImpression, bundle);

        // Process Taichi 1.0 direct revenue reporting
        processTaichi10Revenue(valueMicros, bundle);

        reportOneDayLtvRevenue(valueMicros, currentCode);
        //Total Revenue 001
        accumulateTotalRevenue001(valueMicros, currentCode);

        //Total Revenue X, X1, X2
        accumulateTotalRevenueX(valueMicros, currentCode);
        accumulateTotalRevenueX1(valueMicros, currentCode);
        accumulateTotalRevenueX2(valueMicros, currentCode);

        // Process Taichi 3.0 aggregation reporting
        processTaichi30ExpRevenue(valueMicros, currentCode);
    }


    public static void reportOneDayLtvRevenue(double value, String currentCode) {
        int taichiLogIdx = BaseSdk.getIntegerForKey("key_taichi_log_idx", 0);
        String[] events = oneDayLtvEventNames;
        // Once every tier has been reported, no more revenue is added to the daily total until
        // initTaichiDaily clears the index.
        if (taichiLogIdx >= events.length) {
            return;
        }

        // The daily total is stored as a float, so the double value loses precision when it is
        // added.
        float oneDayRevenue = BaseSdk.getFloatForKey("key_ad_one_day_revenue", 0);
        oneDayRevenue += value;
        BaseSdk.setFloatForKey("key_ad_one_day_revenue", oneDayRevenue);

        String eventName = events[taichiLogIdx];
        // The threshold is read from remote config under the tier's own event name, e.g.
        // AdLTV_OneDay_Top30Percent.
        float taichiRevenueLine = FirebaseManager.getFloatRemoteValue(eventName);
        if (oneDayRevenue >= taichiRevenueLine) {
            Bundle bundle = new Bundle();
            bundle.putString("currency", currentCode);
            bundle.putFloat("value", oneDayRevenue);
            FirebaseManager.logParamsEvent(eventName, bundle);
            taichiLogIdx++;
            BaseSdk.setIntegerForKey("key_taichi_log_idx", taichiLogIdx);
            // Re-checks the next tier against the same daily total with a value of 0, so one
            // impression can cross several tiers at once. Recursion is at most five levels deep
            // because the index check above ends it.
            reportOneDayLtvRevenue(0, currentCode);
        }
    }

    public static void logAdRevenue(double valueMicros, String currentCode) {
        Bundle bundle = new Bundle();
        bundle.putDouble("value", valueMicros);
        // This overload fixes the currency to USD for every downstream report. Its second argument
        // is written as ad_format, not as a currency.
        bundle.putString("currency","USD");
        bundle.putString("ad_format", currentCode);
        bundle.putString("CountryCode",FirebaseManager.getCountryCode());
        // Add Ad_Level parameter
        int currentAdLevel = BaseSdk.getIntegerForKey("Ad_Level", -1);
        bundle.putInt("Ad_Level", currentAdLevel);
        FirebaseManager.logParamsEvent(eventAdRevenueImpression, bundle);

        // Process Taichi 1.0 direct revenue reporting
        processTaichi10Revenue(valueMicros, bundle);

        reportOneDayLtvRevenue(valueMicros, "USD");
        //Total Revenue 001
        accumulateTotalRevenue001(valueMicros, "USD");

        //Total Revenue X, X1, X2
        accumulateTotalRevenueX(valueMicros, "USD");
        accumulateTotalRevenueX1(valueMicros, "USD");
        accumulateTotalRevenueX2(valueMicros, "USD");

        // Process Taichi 3.0 aggregation reporting
        processTaichi30ExpRevenue(valueMicros, "USD");
    }

    public static void accumulateTotalRevenue001(double value, String currentCode) {
        float totalRevenue = BaseSdk.getFloatForKey("key_ad_total_revenue", 0);
        totalRevenue += value;

        // The threshold is fixed at 0.01, unlike the X variants, which read theirs from remote
        // config.
        if (totalRevenue >= 0.01) {
            Bundle bundle = new Bundle();
            bundle.putString("currency", currentCode);
            bundle.putDouble("value", totalRevenue);
            FirebaseManager.logParamsEvent("Total_Ads_Revenue_001", bundle);
            totalRevenue = 0;
        }
        // The value written back is either the cleared 0 or the running sum, so repeated small
        // impressions keep building up across calls and restarts.
        BaseSdk.setFloatForKey("key_ad_total_revenue", totalRevenue);
    }

    public static void accumulateTotalRevenueX(double value, String currentCode) {
        float totalRevenue = BaseSdk.getFloatForKey("key_ad_total_revenue_x", 0);
        totalRevenue += value;
        // The threshold is re-read from remote config on every impression, so a config change
        // applies to the next call.
        float threshold = getRevenueThreshold("Total_Ads_Revenue_X_Threshold", "Total_Ads_Revenue_X");
        if (totalRevenue >= threshold) {
            Bundle bundle = new Bundle();
            bundle.putString("currency", currentCode);
            bundle.putDouble("value", totalRevenue);
            FirebaseManager.logParamsEvent("Total_Ads_Revenue_X", bundle);
            totalRevenue = 0;
        }
        BaseSdk.setFloatForKey("key_ad_total_revenue_x", totalRevenue);
    }

    public static void accumulateTotalRevenueX1(double value, String currentCode) {
        float totalRevenue = BaseSdk.getFloatForKey("key_ad_total_revenue_x1", 0);
        totalRevenue += value;
        float threshold = getRevenueThreshold("Total_Ads_Revenue_X1_Threshold", "Total_Ads_Revenue_X1");
        if (totalRevenue >= threshold) {
            Bundle bundle = new Bundle();
            bundle.putString("currency", currentCode);
            bundle.putDouble("value", totalRevenue);
            FirebaseManager.logParamsEvent("Total_Ads_Revenue_X1", bundle);
            totalRevenue = 0;
        }
        BaseSdk.setFloatForKey("key_ad_total_revenue_x1", totalRevenue);
    }

    public static void accumulateTotalRevenueX2(double value, String currentCode) {
        float totalRevenue = BaseSdk.getFloatForKey("key_ad_total_revenue_x2", 0);
        totalRevenue += value;
        float threshold = getRevenueThreshold("Total_Ads_Revenue_X2_Threshold", "Total_Ads_Revenue_X2");
        if (totalRevenue >= threshold) {
            Bundle bundle = new Bundle();
            bundle.putString("currency", currentCode);
            bundle.putDouble("value", totalRevenue);
            FirebaseManager.logParamsEvent("Total_Ads_Revenue_X2", bundle);
            // Same result as the X and X1 variants, which clear the local total and write it once.
            BaseSdk.setFloatForKey("key_ad_total_revenue_x2", 0);
        } else {
            BaseSdk.setFloatForKey("key_ad_total_revenue_x2", totalRevenue);
        }
    }

    /**
     * Get the revenue threshold from Firebase Remote Config with validation
     * 
     * Parameters:
     * remoteKey – The remote config key for the threshold
     * thresholdName – Human-readable name for logging purposes
     * Returns:
     * The validated threshold value, or default 0.01 if invalid
     */
    public static float getRevenueThreshold(String remoteKey, String thresholdName) {
        float threshold = FirebaseManager.getFloatRemoteValue(remoteKey);
        // NaN must be tested separately because NaN <= 0 is false. Any rejected value falls back
        // to 0.01.
        if (threshold <= 0 || Float.isNaN(threshold) || Float.isInfinite(threshold)) {
            if (BaseSdk.isNeedShowLog()) {
                Log.w("TaichiManager", "Invalid threshold for " + thresholdName + ": " + threshold + ", using default 0.01");
            }
            threshold = 0.01f;
        }
        return threshold;
    }

    public static void logAdRevenue(String ad_platform, String ad_source, String ad_format,String ad_unit_name, double valueMicros,
                                    String currentCode,String unityAdFormat) {
        // ad_platform must be non-null, because equals is called on it. Only "applovin" also sends
        // the extra ad_impression event, which uses ad_format rather than unityAdFormat.
        if(ad_platform.equals("applovin")) {
            Bundle bundleSource = new Bundle();
            bundleSource.putString("ad_platform", ad_platform);
            bundleSource.putString("ad_source", ad_source);
            bundleSource.putString("ad_format", ad_format);
            bundleSource.putString("ad_unit_name", ad_unit_name);
            bundleSource.putDouble("value", valueMicros);
            bundleSource.putString("currency", currentCode);
            FirebaseManager.logParamsEvent("ad_impression", bundleSource);
        }

        Bundle bundle = new Bundle();
        bundle.putString("ad_platform", ad_platform);
        bundle.putString("ad_source", ad_source);
        // The main event reports unityAdFormat as ad_format. The raw ad_format only goes into the
        // applovin ad_impression event.
        bundle.putString("ad_format", unityAdFormat);
        bundle.putString("ad_unit_name", ad_unit_name);
        bundle.putDouble("value", valueMicros);
        bundle.putString("currency", currentCode);
        bundle.putString("CountryCode",FirebaseManager.getCountryCode());
        // Add Ad_Level parameter
        int currentAdLevel = BaseSdk.getIntegerForKey("Ad_Level", -1);
        bundle.putInt("Ad_Level", currentAdLevel);
        FirebaseManager.logParamsEvent(eventAdRevenueImpression, bundle);

        // Process Taichi 1.0 direct revenue reporting
        processTaichi10Revenue(valueMicros, bundle);

        reportOneDayLtvRevenue(valueMicros,currentCode);
        //Total Revenue 001
        accumulateTotalRevenue001(valueMicros, currentCode);

        //Total Revenue X , X1 , X2
        accumulateTotalRevenueX(valueMicros, currentCode);
        accumulateTotalRevenueX1(valueMicros, currentCode);
        accumulateTotalRevenueX2(valueMicros, currentCode);

        // Process Taichi 3.0 aggregation reporting
        processTaichi30ExpRevenue(valueMicros, currentCode);
    }

    public static void logAdRevenue(String ad_platform, String ad_source, String ad_format,String ad_format_displayed,String ad_unit_name, double valueMicros,
                                    String currentCode,String unityAdFormat) {

        // ad_platform must be non-null. This overload differs from the one above only by adding
        // ad_format_displayed to the main event.
        if(ad_platform.equals("applovin")) {
            Bundle bundleSource = new Bundle();
            bundleSource.putString("ad_platform", ad_platform);
            bundleSource.putString("ad_source", ad_source);
            bundleSource.putString("ad_format", ad_format);
            bundleSource.putString("ad_unit_name", ad_unit_name);
            bundleSource.putDouble("value", valueMicros);
            bundleSource.putString("currency", currentCode);
            FirebaseManager.logParamsEvent("ad_impression", bundleSource);
        }

        Bundle bundle = new Bundle();
        bundle.putString("ad_platform", ad_platform);
        bundle.putString("ad_source", ad_source);
        bundle.putString("ad_format", unityAdFormat);
        bundle.putString("ad_format_displayed", ad_format_displayed);
        bundle.putString("ad_unit_name", ad_unit_name);
        bundle.putDouble("value", valueMicros);
        bundle.putString("currency", currentCode);
        bundle.putString("CountryCode",FirebaseManager.getCountryCode());
        // Add Ad_Level parameter
        int currentAdLevel = BaseSdk.getIntegerForKey("Ad_Level", -1);
        bundle.putInt("Ad_Level", currentAdLevel);
        FirebaseManager.logParamsEvent(eventAdRevenueImpression, bundle);

        // Process Taichi 1.0 direct revenue reporting
        processTaichi10Revenue(valueMicros, bundle);

        reportOneDayLtvRevenue(valueMicros,currentCode);
        //Total Revenue 001
        accumulateTotalRevenue001(valueMicros, currentCode);

        //Total Revenue X , X1 , X2
        accumulateTotalRevenueX(valueMicros, currentCode);
        accumulateTotalRevenueX1(valueMicros, currentCode);
        accumulateTotalRevenueX2(valueMicros, currentCode);

        // Process Taichi 3.0 aggregation reporting
        processTaichi30ExpRevenue(valueMicros, currentCode);
    }
    
    /**
     * Get user lifecycle days
     * <p>Calculate the number of days the user has been playing the game since their first launch time.
     * If this is the first launch, return 0.</p>
     * @return User lifecycle days, returns 0 if first launch time is not recorded or invalid
     */
    public static int getUserLifecycleDays() {
        long firstLaunchTime = BaseSdk.getLongForKey("taichi_first_launch_time", 0);
        
        // If first launch time is not recorded (value is 0), return 0
        if (firstLaunchTime == 0) {
            return 0;
        }
        
        long currentTime = System.currentTimeMillis();
        
        // Validate time reasonableness (prevent future time from causing negative days)
        if (firstLaunchTime < 0 || firstLaunchTime > currentTime) {
            return 0;
        }
        
        // Calculate difference in days: (current time - first launch time) / (24 * 60 * 60 * 1000)
        long firstLaunchDay = firstLaunchTime / (24 * 60 * 60 * 1000L);
        // Counts UTC calendar-day boundaries crossed, not full 24-hour periods. A first launch at
        // 23:00 UTC and a call at 01:00 the next day gives 1.
        long currentDay = currentTime / (24 * 60 * 60 * 1000L);
        int days = (int) (currentDay - firstLaunchDay);
        
        // Validate calculation result (days should be non-negative)
        return Math.max(0, days);
    }
    
    /**
     * Process Taichi 3.0 aggregation revenue reporting
     * <p>Adjusts the revenue based on the taichi_3_0_mode parameter, accumulates it
     * and reports the Exp event once taichi_3_0_threshold is reached</p>
     * @param valueMicros Ad revenue value
     * @param currentCode Currency code
     */
    public static void processTaichi30ExpRevenue(double valueMicros, String currentCode) {
        // Mode 0: no Exp event
        if (taichi30Mode == 0) {
            if (BaseSdk.isNeedShowLog()) {
                Log.d("TaichiManager", "processTaichi30ExpRevenue: mode=0, no Exp event needed");
            }
            return;
        }

        // Check if start day for Taichi 3.0 is reached
        int lifecycleDays = getUserLifecycleDays();
        // Lifecycle days come from taichi_first_launch_time, so init must have run for this gate
        // to start counting from the first launch.
        if (lifecycleDays < taichi30StartDay) {
            if (BaseSdk.isNeedShowLog()) {
                Log.d("TaichiManager", "processTaichi30ExpRevenue: lifecycleDays=" + lifecycleDays + " < startday=" + taichi30StartDay + ", skipping Exp event");
            }
            return; // Lifecycle days do not reach start day, skip Exp event processing
        }

        // Calculate value based on Taichi 3.0 formula
        double totalExp = valueMicros;
        
        switch (taichi30Mode) {
            // In mode 1, taichi30LogBase holds the multiplier k, not a logarithm base. E.g. k =
            // 1.5 turns 0.002 into 0.003.
            case 1:
                // Mode 1: value * k
                totalExp = valueMicros * taichi30LogBase;
                if (BaseSdk.isNeedShowLog()){
                    Log.d("TaichiManager", "calculateTaichi30Coefficient: mode=1, value=" + valueMicros + ", k=" + taichi30LogBase + ", result=" + totalExp);
                }
                break;
                
            // Example: base e and 9 rounds gives ln(10)/ln(e) ≈ 2.3026, so 0.001 becomes about
            // 0.0023.
            case 2:
                // Mode 2: value * (ln(x+1) / ln(taichi_3_0_config))
                // Note: x is the number of game rounds, retrieved using local storage
                int gameRounds = getGameRoundCount();
                // Zero rounds would give ln(1) = 0. The value still goes through the accumulator
                // below, adding 0.
                if (gameRounds == 0) {
                    // total_revenue_exp = 0
                    totalExp = 0;
                    if (BaseSdk.isNeedShowLog()) {
                        Log.d("TaichiManager", "calculateTaichi30Coefficient: mode=2, gameRounds=0, result=0");
                    }
                } else {
                    // Calculate ln(x+1) / ln(base)
                    double logX = Math.log(gameRounds + 1);
                    // A stored count of -1 gives ln(0) = -Infinity, and a lower count gives NaN.
                    // The NaN/Infinity check below turns both into an adjustment of 0.
                    double logBase = Math.log(taichi30LogBase);
                    double logCoefficient = logX / logBase;
                    
                    // If calculated coefficient is NaN or Inf, the result is 0
                    if (Double.isNaN(logCoefficient) || Double.isInfinite(logCoefficient)) {
                        if (BaseSdk.isNeedShowLog()) {
                            Log.w("TaichiManager", "calculateTaichi30Coefficient: invalid log result, using coefficient 0");
                        }
                        totalExp = 0;
                    } else {
                        totalExp = valueMicros * logCoefficient;
                        
                        if (BaseSdk.isNeedShowLog()) {
                            Log.d("TaichiManager", "calculateTaichi30Coefficient: mode=2, value=" + valueMicros + ", base=" + taichi30LogBase + ", gameRounds=" + gameRounds + ", logValue=" + logCoefficient + ", result=" + totalExp);
                        }
                    }
                }
                break;
        }
        
        if (BaseSdk.isNeedShowLog()) {
            Log.d("TaichiManager", "processTaichi30ExpRevenue: original=" + valueMicros + ", adjusted=" + totalExp);
        }
        // Accumulate total Exp revenue
        float currentExpRevenue = BaseSdk.getFloatForKey("taichi_3_0_exp_revenue", 0);
        // A float += double assignment narrows the sum to float before it is compared and stored.
        currentExpRevenue += totalExp;

        // The whole accumulated value is reported and then cleared, so nothing is carried over
        // past the threshold.
        if (currentExpRevenue >= taichi30Threshold) {
            // Create Bundle with currency and value parameters
            Bundle bundle = new Bundle();
            bundle.putString("currency", currentCode);
            bundle.putDouble("value", currentExpRevenue);
            FirebaseManager.logParamsEvent(taichi30EventName, bundle);
            if (BaseSdk.isNeedShowLog()) {
                Log.i("TaichiManager", "processTaichi30ExpRevenue: reported " + taichi30EventName + ", value=" + currentExpRevenue + ", currency=" + currentCode);
            }
            currentExpRevenue = 0; // Reset to 0 after reporting
        }
        BaseSdk.setFloatForKey("taichi_3_0_exp_revenue", currentExpRevenue);
        if (BaseSdk.isNeedShowLog()) {
            Log.d("TaichiManager", "processTaichi30ExpRevenue: accumulated=" + currentExpRevenue + ", threshold=" + taichi30Threshold);
        }
    }
    
    /**
     * Get game round count from local storage
     * <p>Retrieves the number of game rounds that the user has played.
     * Used for Taichi 3.0 mode 2 calculations.</p>
     * @return Number of game rounds played (default: 0 if not set)
     */
    public static int getGameRoundCount() {
        // 0 when never set, which makes the mode 2 adjustment 0.
        return BaseSdk.getIntegerForKey("taichi_game_round_count", 0);
    }

    /**
     * Process Taichi 1.0 direct revenue reporting
     * <p>Report taichi_1_0_eventname event directly based on taichi_1_0_mode parameter and parameter Bundle</p>
     * @param rawValue Original advertising revenue
     * @param bundle Event parameter Bundle, copied with an adjusted value parameter
     */
    public static void processTaichi10Revenue(double rawValue, Bundle bundle) {
        // Mode 0: no Exp event
        if (taichi10Mode == 0) {
            if (BaseSdk.isNeedShowLog()) {
                Log.d("TaichiManager", "processTaichi10Revenue: mode=0, no Exp event needed");
            }
            return;
        }

        // Mode 1: Calculate Adjusted Value in accordance with FUN(x) function and report event
        if (taichi10Config == null) {
            if (BaseSdk.isNeedShowLog()) {
                Log.w("TaichiManager", "processTaichi10Revenue: mode=1 but config is invalid, no Exp event");
            }
            return;
        }

        // Calculate FUN(x) from the user lifecycle days
        int lifecycleDays = getUserLifecycleDays();
        // taichi10Config is non-null here, so the function's own null fallback of 1.0 is not
        // reached from this path.
        double funValue = calculateTaichi10ValueFunction(lifecycleDays, taichi10Config);

        // Combine Bundle to create new Bundle with Adjusted Value and report event
        double adjustedValue = rawValue * funValue;
        if (BaseSdk.isNeedShowLog()) {
            Log.d("TaichiManager", "processTaichi10Revenue: original=" + rawValue + ", lifecycleDays=" + lifecycleDays + ", FUN(x)=" + funValue + ", adjusted=" + adjustedValue);
        }
        
        // Create new Bundle to avoid contaminating the original Bundle
        Bundle adjustedBundle = new Bundle(bundle);
        // new Bundle(bundle) copies the mappings, so currency, CountryCode and Ad_Level carry
        // over. Only value is replaced with the adjusted amount.
        adjustedBundle.putDouble("value", adjustedValue); // Adjusted Value

        // Report taichi_1_0_eventname event
        FirebaseManager.logParamsEvent(taichi10EventName, adjustedBundle);
        
        if (BaseSdk.isNeedShowLog()) {
            Log.i("TaichiManager", "processTaichi10Revenue: reported " + taichi10EventName  + ", adjustedValue=" + adjustedValue);
        }
    }

    /**
     * Calculate function value based on lifecycle days - 2-segment FUN(x) function
     * <p>FUN(x) is calculated based on taichi_1_0_config (format: "init|n|k2")
     * <ul>
     *   <li>x < n: FUN(x) = init + (1 - init) * x / n (linear growth)</li>
     *   <li>x >= n: FUN(x) = 1 + (x - n) * k2 (linear growth)</li>
     * </ul>
     * @param x User lifecycle days
     * @param config Taichi 1.0 configuration parameters
     * @return Function value, returns 1.0 if config is null
     */
    private static double calculateTaichi10ValueFunction(int x, Taichi10Config config) {
        if (config == null) {
            if (BaseSdk.isNeedShowLog()) {
                Log.w("TaichiManager", "calculateTaichi10ValueFunction: config is null, returning 1.0");
            }
            return 1.0;
        }
        double init = config.init;
        int n = config.n;
        double k2 = config.k2;
        double result;
        if (x < n) {
            // x < n: FUN(x) = init + (1 - init) * x / n (float)
            result = init + (1.0 - init) * (double) x / n;
            // Example with init = 0.5 and n = 10: x = 4 gives 0.5 + 0.5 × 4 / 10 = 0.7. Division
            // by n is safe only because isValidTaichi10Config requires n > 0.
            if (BaseSdk.isNeedShowLog()) {
                String formula = "FUN(x) = " + init + " + (1 - " + init + ") * " + x + " / " + n + " = " + result;
                Log.d("TaichiManager", "calculateTaichi10ValueFunction: x=" + x + " < n=" + n + ", " + formula);
            }
        } else {
            // x >= n: FUN(x) = 1 + (x - n) * k2
            result = 1.0 + (x - n) * k2;
            // Both segments give 1.0 at x = n, so the curve has no jump. With n = 10 and k2 = 0.1,
            // x = 15 gives 1.5.
            if (BaseSdk.isNeedShowLog()) {
                Log.d("TaichiManager", "calculateTaichi10ValueFunction: x=" + x + " >= n=" + n + ", FUN(x) = 1 + " + k2 + " * (" + x + " - " + n + ") = " + result);
            }
        }
        
        return result;
    }

    /**
     * Parse the Taichi 1.0 configuration string (format: "init|n|k2")
     * @param configStr Configuration string
     * @return Parsed configuration, or null if the string is empty or malformed
     */
    private static Taichi10Config parseTaichi10Config(String configStr) {
        if (configStr == null || configStr.isEmpty()) {
            if (BaseSdk.isNeedShowLog()) {
                Log.w("TaichiManager", "parseTaichi10Config: config string is null or empty");
            }
            return null;
        }
        // The pipe is escaped because split takes a regex. Trailing empty parts are dropped, so
        // "0.5|7|" yields 2 parts and is rejected. A valid example is "0.5|7|0.02".
        String[] parts = configStr.split("\\|");
        if (parts.length != 3) {
            if (BaseSdk.isNeedShowLog()) {
                Log.w("TaichiManager", "parseTaichi10Config: invalid format, expected 3 parts but got " + parts.length + ", config: " + configStr);
            }
            return null;
        }
        try {
            double init = Double.parseDouble(parts[0].trim());
            // n must be a plain integer. A value such as "7.0" throws and the whole config is
            // rejected.
            int n = Integer.parseInt(parts[1].trim());
            double k2 = Double.parseDouble(parts[2].trim());
            Taichi10Config config = new Taichi10Config(init, n, k2);
            if (BaseSdk.isNeedShowLog()) {
                Log.d("TaichiManager", "parseTaichi10Config: parsed successfully - " + config);
            }
            return config;
        } catch (NumberFormatException e) {
            if (BaseSdk.isNeedShowLog()) {
                Log.w("TaichiManager", "parseTaichi10Config: failed to parse numbers from config: " + configStr + ", error: " + e.getMessage());
            }
            return null;
        }
    }

    /**
     * Validate the Taichi 1.0 configuration
     * <p>init must be within [0, 1], k2 must be non-negative and n must be positive</p>
     * @param config Parsed configuration
     * @return true if the configuration is valid
     */
    private static boolean isValidTaichi10Config(Taichi10Config config) {
        // With init in [0, 1] and k2 ≥ 0, FUN(x) rises from init to 1 over the first n days and
        // never falls after that.
        if (config.init < 0.0 || config.init > 1.0) {
            if (BaseSdk.isNeedShowLog()) {
                Log.w("TaichiManager", "isValidTaichi10Config: init value " + config.init + " is outside valid range [0, 1]");
            }
            return false;
        }
        if (config.k2 < 0.0) {
            if (BaseSdk.isNeedShowLog()) {
                Log.w("TaichiManager", "isValidTaichi10Config: k2 value " + config.k2 + " is outside valid range [0, +\u221e)");
            }
            return false;
        }
        // n is checked last, and positive n is the only path that returns true.
        if (config.n > 0) {
            if (BaseSdk.isNeedShowLog()) {
                Log.d("TaichiManager", "isValidTaichi10Config: config is valid - " + config);
            }
            return true;
        }
        if (BaseSdk.isNeedShowLog()) {
            Log.w("TaichiManager", "isValidTaichi10Config: n value " + config.n + " must be > 0");
        }
        return false;
    }
}
