/*
 * Implements the attribution interface on top of the Singular SDK. Initializing from an Activity
 * configures logging and deep-link handling and starts Singular. After that, events, ad revenue
 * and purchase revenue are forwarded as Singular calls. The Application-based initialize only logs
 * a warning, so only the Activity variant sets up the SDK.
 */
package org.cocos2dx.cpp.AttrSdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.singular.sdk.Singular;
import com.singular.sdk.SingularAdData;
import com.singular.sdk.SingularConfig;
import com.singular.sdk.SingularLinkHandler;
import com.singular.sdk.SingularLinkParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SingularAttrSdk initialize & events tracker
 */
public class AttrManager implements IAttrManager {
    private static final String TAG = "SingularAttrSdk";

    @Override
    public void initialize(Application application, String apiKey, String secretKey, boolean isDebugMode) {
        Log.w(TAG, "initialize: Singular doesn't support this initialize method, use the other one instead.");
    }

    @Override
    public void initialize(Activity activity, String apiKey, String secretKey) {
        // Turns on SDK logging at level 1 for this configuration.
        SingularConfig config = new SingularConfig(apiKey, secretKey)
                .withLoggingEnabled()
                .withLogLevel(1);

        // The activity's launch intent is passed in so Singular can resolve a link that opened the
        // app.
        config.withSingularLink(activity.getIntent(), new SingularLinkHandler() {
            @Override
            public void onResolved(SingularLinkParams params) {
                params.getDeeplink();
                params.getPassthrough();
                params.isDeferred();
            }
        });
        Singular.init(activity, config);
    }

    @Override
    public void trackEvent(String name) {
        Singular.event(name);
    }

    @Override
    public void trackEvent(String name, HashMap<String, Object> events) {
        // Both the name and the map must be non-null and non-empty. Otherwise nothing is sent and
        // a warning is logged; for example, a "level_up" event with an empty map sends nothing.
        if (name != null && !name.isEmpty() && events != null && !events.isEmpty()) {
            JSONObject attributes = new JSONObject();
            for (Map.Entry<String, Object> entry : events.entrySet()) {
                // The try covers each entry on its own, so a value JSONObject rejects (such as a
                // NaN double) skips only that key and the rest are still sent.
                try {
                    attributes.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    Log.e(TAG, "trackEvent: Unable to put key " + entry.getKey(), e);
                }
            }
            Singular.eventJSON(
                    name,
                    attributes
            );
        } else {
            Log.w(TAG, "trackEvent: Event name or event values are empty");
        }
    }

    @Override
    public void trackAdRevenue(String adUnit, String adSdkName, String adType, String placement, double revenue, String currency) {
        // adSdkName is matched case-insensitively against "admob", and it must be non-null. For
        // example, "AdMob" is reported as Admob in the caller's currency. Any other name is
        // reported as AppLovin in USD, so "applovin" with "EUR" is recorded as USD.
        Singular.adRevenue(
                adSdkName.equalsIgnoreCase("admob")
                        ? new SingularAdData("Admob", currency, revenue)
                        : new SingularAdData("AppLovin", "USD", revenue)
        );
    }

    @Override
    public void trackPurchaseRevenue(double revenue, String currency) {
        Singular.revenue(
                currency,
                revenue
        );
    }

    @Override
    public void trackPurchaseRevenue(double revenue, String currency, Object orderPaymentInfo) {
        // Same as the two-argument form, but also passes orderPaymentInfo through to Singular.
        Singular.revenue(
                currency,
                revenue,
                orderPaymentInfo
        );
    }
}
