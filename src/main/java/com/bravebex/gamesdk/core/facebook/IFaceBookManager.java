/*
 * Contract that the reflectively loaded Facebook module implements for initialisation and event
 * logging.
 */
package com.bravebex.gamesdk.core.facebook;

import android.app.Activity;
import android.os.Bundle;

public interface IFaceBookManager {

    void init(Activity activity, boolean enableDebug);

    void logEvent(String eventName);

    void logEventWithBundle(String eventName, Bundle bundle);
}
