/*
 * Stand-in for the Singular attribution SDK (an attribution service, not served here). It keeps
 * what it is told, logs it, and sends nothing. After init it answers the device-attribution
 * callback once, as the service does; with no service to attribute the install to a campaign,
 * the answer is an organic install.
 */
package com.singular.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Singular {
    private static final String TAG = "Singular";

    public static SingularConfig config;
    /** Events in order: the name and its attributes (null for a plain event). */
    public static final List<Map.Entry<String, JSONObject>> events = new ArrayList<>();
    /** Purchase revenues in order: the currency and the amount. */
    public static final List<Map.Entry<String, Double>> revenues = new ArrayList<>();
    public static final List<SingularAdData> adRevenues = new ArrayList<>();
    public static boolean dataSharingLimited = false;

    public static boolean init(Context context, SingularConfig singularConfig) {
        config = singularConfig;
        Log.i(TAG, "init: " + singularConfig.apiKey);
        if (singularConfig.attributionHandler != null) {
            Map<String, Object> attribution = new HashMap<>();
            attribution.put("network", "Organic");
            attribution.put("campaign_name", "");
            new Handler(Looper.getMainLooper()).post(
                    () -> singularConfig.attributionHandler.onDeviceAttributionInfoReceived(attribution));
        }
        return true;
    }

    public static boolean event(String eventName) {
        Log.i(TAG, "event: " + eventName);
        events.add(new AbstractMap.SimpleEntry<>(eventName, null));
        return true;
    }

    public static boolean eventJSON(String eventName, JSONObject args) {
        Log.i(TAG, "event: " + eventName + " " + args);
        events.add(new AbstractMap.SimpleEntry<>(eventName, args));
        return true;
    }

    public static boolean revenue(String currency, double amount) {
        Log.i(TAG, "revenue: " + amount + " " + currency);
        revenues.add(new AbstractMap.SimpleEntry<>(currency, amount));
        return true;
    }

    public static boolean revenue(String currency, double amount, Object purchase) {
        Log.i(TAG, "revenue: " + amount + " " + currency + " for " + purchase);
        revenues.add(new AbstractMap.SimpleEntry<>(currency, amount));
        return true;
    }

    public static void adRevenue(SingularAdData adData) {
        Log.i(TAG, "adRevenue: " + adData.adPlatform + " " + adData.revenue + " " + adData.currency);
        adRevenues.add(adData);
    }

    public static void limitDataSharing(boolean shouldLimitDataSharing) {
        dataSharingLimited = shouldLimitDataSharing;
    }
}
