/*
 * Stand-in for the ThinkingData module that ThinkingDataManagerFactory loads (it fronts an
 * analytics service, not rebuilt here). It keeps what it is told: a distinct id made once per run,
 * the bound account, the events in order, and the user and public properties.
 */
package com.bravebex.gamesdk.thinkingdata;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bravebex.gamesdk.core.thinkingdata.IThinkingDataManager;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ThinkingDataManager implements IThinkingDataManager {
    private static final ThinkingDataManager INSTANCE = new ThinkingDataManager();
    private final String distinctId = UUID.randomUUID().toString();
    public String accountId;
    /** Each tracked event: its name and its properties (a value goes in as "value"). */
    public final List<Map.Entry<String, Bundle>> events = new ArrayList<>();
    public final Map<String, String> userProperties = new HashMap<>();
    public final Map<String, String> publicProperties = new HashMap<>();

    public static ThinkingDataManager getInstance() {
        return INSTANCE;
    }

    @Override
    public String getDistinctId() {
        return distinctId;
    }

    @Override
    public void init(Activity activity, String appId, String calibrationUrl, boolean childMode) {
        Log.i("ThinkingDataManager", "init: " + appId + " " + calibrationUrl + ", child mode " + childMode);
    }

    @Override
    public void boundAccountId(String userId) {
        accountId = userId;
    }

    @Override
    public void unboundAccountId() {
        accountId = null;
    }

    @Override
    public void trackEvent(String event) {
        trackEventWithBundle(event, null);
    }

    @Override
    public void trackEventWithValue(String event, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("value", value);
        trackEventWithBundle(event, bundle);
    }

    @Override
    public void trackEventWithBundle(String event, Bundle bundle) {
        Log.i("ThinkingDataManager", "track: " + event + " " + bundle);
        events.add(new AbstractMap.SimpleEntry<>(event, bundle));
    }

    @Override
    public void setUserProperty(String key, String property) {
        userProperties.put(key, property);
    }

    @Override
    public void setPublicProperty(String key, String property) {
        publicProperties.put(key, property);
    }
}
