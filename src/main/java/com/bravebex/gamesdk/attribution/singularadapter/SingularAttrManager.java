/*
 * Sends attribution and analytics calls to Singular and mirrors events and attribution results
 * into Firebase. initialize(Activity, ...) must run first. It sets debugMode, builds the Singular
 * config and registers reportAttribution as the device attribution callback. While debugMode is
 * on, applyDebugRevenue replaces every purchase and ad revenue amount with 0.01. Event calls send
 * the same name to both backends, converting the value map once to JSON and once to a Bundle,
 * while reportAttribution stores network and campaign through BaseSdk and feeds Firebase user
 * properties and a traffic event.
 */
package com.bravebex.gamesdk.attribution.singularadapter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.bravebex.gamesdk.core.attribution.IAttrManager;
import com.bravebex.gamesdk.core.attribution.RevenueRateUtil;
import com.bravebex.gamesdk.core.base.BaseSdk;
import com.bravebex.gamesdk.core.firebase.FirebaseSdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.singular.sdk.Singular;
import com.singular.sdk.SingularAdData;
import com.singular.sdk.SingularConfig;

/**
 * Attribution backend: each call goes to Singular and, for events and attribution data, is also sent to
 * Firebase.
 */
public class SingularAttrManager implements IAttrManager {
    /**
     * Set from enableLog in initialize(Activity, ...). It is public and non-final, so any caller
     * can also switch the 0.01 revenue override on or off.
     */
    public boolean debugMode = false;

    /**
     * Static, so one set of country codes is shared by every instance; it is checked against the
     * activity locale's country at the end of initialize(Activity, ...).
     */
    public static final CountryList countryBlacklist = new CountryList();

    public static SingularAttrManager getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void initialize(Application application, String appKey, String appSecret, boolean enableLog) {
        // Only logs an error. Nothing is configured, debugMode is left as it was and
        // reportAttribution is not registered, so callers must use the Activity overload.
        Log.e("AttrSDK-Singular", "initialize: Singular AttrManager doesn't support this initialize method, use the other initialize method instead.");
    }

    @Override
    public void initialize(Activity activity, String appKey, String appSecret, boolean enableLog) {
        // Set before the config is built, so enableLog both turns on Singular logging and makes
        // every later revenue call report 0.01.
        debugMode = enableLog;
        Log.d("AttrSDK-Singular", "initialize: start to initialize singular!");
        SingularConfig config = new SingularConfig(appKey, appSecret);
        if (BaseSdk.isNeedShowLog() || debugMode)
            config.withLoggingEnabled().withLogLevel(1);
        // Registered on the config before Singular.init receives it, so the attribution callback is in
        // place from the start.
        config.withSingularDeviceAttribution(this::reportAttribution);
        Singular.init(activity, config);

        // 判断国家是否在黑名单中
        String currentCountry = activity.getResources().getConfiguration().locale.getCountry();
        // Uses the country of the activity's locale setting, not the device's location, and runs
        // only after Singular.init.
        if (countryBlacklist.contains(currentCountry)) {
            // Called only for a country in the blacklist, and with false as the argument; other
            // countries get no limitDataSharing call from here.
            Singular.limitDataSharing(false);
        }
    }

    @Override
    public void trackEvent(String eventName) {
        // No check on the name here, unlike the overload with values, so a null or empty name goes
        // straight to both Singular and Firebase.
        Singular.event(eventName);
        // 打通 Firebase
        FirebaseSdk.logEvent(eventName);
    }

    @Override
    public void trackEvent(String eventName, HashMap<String, Object> values) {
        // A null or empty name or value map sends nothing to either backend and only logs a
        // warning.
        if (eventName != null && !eventName.isEmpty() && values != null && !values.isEmpty()) {
            // Create a JSONObject from the HashMap
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                try {
                    // A key that cannot be put is logged and skipped, and the loop goes on, so the
                    // remaining keys still reach Singular.
                    jsonObject.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    Log.e("AttrSDK-Singular", "trackEvent: Unable to put key " + entry.getKey(), e);
                }
            }
            // Call the Singular SDK method with the eventName and JSONObject
            Singular.eventJSON(eventName, jsonObject);
            // 打通 Firebase
            Bundle bundle = new Bundle();
            // Bundle has typed setters, so the six boxed types keep their type. Any other non-null
            // value, such as a nested map, is sent as its toString(), and null values are left out
            // of the Bundle.
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value instanceof String) {
                    bundle.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                } else if (value instanceof Double) {
                    bundle.putDouble(key, (Double) value);
                } else if (value instanceof Float) {
                    bundle.putFloat(key, (Float) value);
                } else if (value instanceof Long) {
                    bundle.putLong(key, (Long) value);
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) value);
                } else {
                    if (value != null)
                        bundle.putString(key, value.toString());
                }
            }
            FirebaseSdk.logEvent(eventName, bundle);
        } else {
            Log.w("AttrSDK-Singular", "trackEvent: Event name or event values are empty");
        }
    }

    @Override
    public void trackPurchaseRevenue(double revenue, String currencyCode) {
        Log.w("AttrSDK-Singular", "trackPurchaseRevenue: Recommend to track iap revenue by the other trackPurchaseRevenue method");
        // The RevenueRateUtil adjustment comes before the debug override, so in debug mode
        // Singular sees exactly 0.01 whatever rate applies.
        double adjustedRevenue = RevenueRateUtil.calculateAdjustedIAPRevenue(revenue);
        Singular.revenue(currencyCode, applyDebugRevenue(adjustedRevenue));
    }

    @Override
    public void trackPurchaseRevenue(double revenue, String currencyCode, Object extra) {
        double adjustedRevenue = RevenueRateUtil.calculateAdjustedIAPRevenue(revenue);
        Singular.revenue(currencyCode, applyDebugRevenue(adjustedRevenue), extra);
    }

    /**
     * Unlike the overload with revenueRateKey, the amount gets no RevenueRateUtil adjustment; only
     * applyDebugRevenue can change it. The platform match ignores case, so "AdMob" takes the Admob
     * branch.
     */
    @Override
    public void trackAdRevenue(String adType, String platform, String adUnitId, String country, double adRevenue, String currencyCode) {
        // Admob revenue keeps the given currency code, other platforms are reported as AppLovin in USD
        if (platform.equalsIgnoreCase("admob")) {
            double adjustedAdmobAdRevenue = applyDebugRevenue(adRevenue);
            Singular.adRevenue(new SingularAdData("Admob", currencyCode, adjustedAdmobAdRevenue));
        } else {
            double adjustedIronSourceAdRevenue = applyDebugRevenue(adRevenue);
            Singular.adRevenue(new SingularAdData("AppLovin", "USD", adjustedIronSourceAdRevenue));
        }
    }

    @Override
    public void trackAdRevenue(String adType, String platform, String adUnitId, String country, double adRevenue, String currencyCode, String revenueRateKey) {
        // The rate for revenueRateKey is applied first, so debug mode still reports exactly 0.01;
        // the platform branches then match the overload above.
        double adjustedRevenue = RevenueRateUtil.calculateAdjustedRevenue(adRevenue, revenueRateKey);
        if (platform.equalsIgnoreCase("admob")) {
            double adjustedAdmobAdRevenue = applyDebugRevenue(adjustedRevenue);
            Singular.adRevenue(new SingularAdData("Admob", currencyCode, adjustedAdmobAdRevenue));
        } else {
            double adjustedIronSourceAdRevenue = applyDebugRevenue(adjustedRevenue);
            Singular.adRevenue(new SingularAdData("AppLovin", "USD", adjustedIronSourceAdRevenue));
        }
    }

    /**
     * Returns the amount unchanged unless debugMode is on, and 0.01 when it is. For example, 2.5
     * becomes 0.01 and is logged, while an input of exactly 0.01 passes through without a log
     * line.
     */
    public final double applyDebugRevenue(double adRevenue) {
        double finalRevenue = adRevenue;
        if (debugMode) {
            finalRevenue = 0.01;
            if (adRevenue != finalRevenue) {
                Log.d("AttrSDK-Singular", "Debug mode revenue override. original=" + adRevenue + ", override=" + finalRevenue);
            }
        }
        return finalRevenue;
    }

    // Stores network and campaign from the attribution data and reports them to Firebase
    public final void reportAttribution(Map attributionInfo) {
        Log.d("AttrSDK-Singular", "initialize: The attributionData is " +  attributionInfo);
        // The stored value falls back to "unknown" for a null map, a missing key, a null value or
        // an empty string, so a network of "" is stored as "unknown".
        String network = "unknown";
        if (attributionInfo != null && attributionInfo.containsKey("network")) {
            Object networkObj = attributionInfo.get("network");
            if (networkObj != null) {
                String networkStr = networkObj.toString();
                if (!networkStr.isEmpty()) {
                    network = networkStr;
                }
            }
        }
        BaseSdk.setStringForKey("attr_network", network);
        String campaign = "unknown";
        if (attributionInfo != null && attributionInfo.containsKey("campaign_name")) {
            Object campaignObj = attributionInfo.get("campaign_name");
            if (campaignObj != null) {
                String campaignStr = campaignObj.toString();
                if (!campaignStr.isEmpty()) {
                    campaign = campaignStr;
                }
            }
        }
        BaseSdk.setStringForKey("attr_campaign", campaign);
        Bundle attributionBundle = new Bundle();
        // Firebase gets the raw values, so an empty string is passed on here even though "unknown"
        // was stored above. A null value is not passed on.
        if (attributionInfo != null) {
            // For {network: "", campaign_name: null}, both stored keys become "unknown",
            // user_channel is set to "", and the bundle holds only network, so "traffic" is
            // logged.
            if (attributionInfo.get("network") != null) {
                FirebaseSdk.setUserProperty("user_channel", attributionInfo.get("network").toString());
                attributionBundle.putString("network", attributionInfo.get("network").toString());
            }
            if (attributionInfo.get("campaign_name") != null) {
                FirebaseSdk.setUserProperty("user_campaign", attributionInfo.get("campaign_name").toString());
                attributionBundle.putString("campaign", attributionInfo.get("campaign_name").toString());
            }
        }
        // "traffic" is logged when at least one key had a value; otherwise "traffic_empty" is
        // logged.
        if (!attributionBundle.isEmpty()) {
            FirebaseSdk.logEvent("traffic", attributionBundle);
        } else {
            Log.d("AttrSDK-Singular", "initialize: attribution is empty!");
            FirebaseSdk.logEvent("traffic_empty");
        }
    }
}
