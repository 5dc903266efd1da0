/*
 * Defines the analytics operations that ThinkingDataSdk forwards to. These cover initialization,
 * distinct id, account binding, event tracking and user or public properties.
 */
package com.bravebex.gamesdk.core.thinkingdata;

import android.app.Activity;
import android.os.Bundle;

public interface IThinkingDataManager {
    String getDistinctId();

    void init(Activity activity, String appId, String calibrationUrl, boolean childMode);

    void boundAccountId(String userId);
    void unboundAccountId();

    void trackEvent(String event);
    void trackEventWithValue(String event,String value);
    void trackEventWithBundle(String event, Bundle bundle);

    void setUserProperty(String key,String property);
    void setPublicProperty(String key,String property);

}
