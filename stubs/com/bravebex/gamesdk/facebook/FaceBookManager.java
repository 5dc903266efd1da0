/*
 * Stand-in for the Facebook module that FaceBookManagerFactory loads (it fronts the Facebook SDK,
 * an outside service not rebuilt here). It keeps the events it is given, in order, and logs them.
 */
package com.bravebex.gamesdk.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bravebex.gamesdk.core.facebook.IFaceBookManager;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FaceBookManager implements IFaceBookManager {
    private static final FaceBookManager INSTANCE = new FaceBookManager();
    /** Each logged event: its name and its parameters (null for none). */
    public final List<Map.Entry<String, Bundle>> events = new ArrayList<>();
    public boolean debugEnabled = false;

    public static FaceBookManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void init(Activity activity, boolean enableDebug) {
        debugEnabled = enableDebug;
    }

    @Override
    public void logEvent(String eventName) {
        logEventWithBundle(eventName, null);
    }

    @Override
    public void logEventWithBundle(String eventName, Bundle bundle) {
        Log.i("FaceBookManager", "logEvent: " + eventName + " " + bundle);
        events.add(new AbstractMap.SimpleEntry<>(eventName, bundle));
    }
}
