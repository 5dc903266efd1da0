package org.cocos2dx.cpp.AttrSdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import j2.a_2;
import j2.b_2;
import j2.c_2;
import j2.d_2;
import j2.e_2;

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
        // The config is built from the key pair, and the activity's launch intent is attached
        // before the SDK starts at the end of this method.
        c_2 config = new c_2(apiKey, secretKey)
                .c()
                .b(1);

        config.d(activity.getIntent(), new d_2() {
            @Override
            public void a(e_2 singularOaidResult) {
                singularOaidResult.a();
                singularOaidResult.b();
                singularOaidResult.c();
            }
        });
        a_2.j(activity, config);
    }

    @Override
    public void trackEvent(String name) {
        // Unlike the overload below, the name is not checked for null or empty here.
        a_2.f(name);
    }

    @Override
    public void trackEvent(String name, HashMap<String, Object> events) {
        // A null or empty name or map sends nothing and only logs a warning.
        if (name != null && !name.isEmpty() && events != null && !events.isEmpty()) {
            JSONObject attributes = new JSONObject();
            for (Map.Entry<String, Object> entry : events.entrySet()) {
                try {
                    // JSONObject.put throws for a null key or a non-finite number value. That
                    // entry is logged and skipped, and the rest are still sent.
                    attributes.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    Log.e(TAG, "trackEvent: Unable to put key " + entry.getKey(), e);
                }
            }
            a_2.h(
                    name,
                    attributes
            );
        } else {
            Log.w(TAG, "trackEvent: Event name or event values are empty");
        }
    }

    @Override
    public void trackAdRevenue(String adUnit, String adSdkName, String adType, String placement, double revenue, String currency) {
        // Only an adSdkName equal to "admob", ignoring case, keeps the given currency. Every other
        // name is sent as "AppLovin" in "USD" whatever currency says. adUnit, adType and placement
        // are unused, and a null adSdkName throws NullPointerException.
        a_2.a(
                adSdkName.equalsIgnoreCase("admob")
                        ? new b_2("Admob", currency, revenue)
                        : new b_2("AppLovin", "USD", revenue)
        );
    }

    @Override
    public void trackPurchaseRevenue(double revenue, String currency) {
        a_2.l(
                currency,
                revenue
        );
    }

    @Override
    public void trackPurchaseRevenue(double revenue, String currency, Object orderPaymentInfo) {
        a_2.m(
                currency,
                revenue,
                orderPaymentInfo
        );
    }
}
