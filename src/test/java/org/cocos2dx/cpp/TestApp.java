package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Test helpers: the program started as AppActivity starts it, and where its callbacks land. */
public class TestApp {

    /** Builds AppActivity through its whole start, with the analytics record emptied first. */
    public static AppActivity start() {
        analytics().events.clear();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static FirebaseAnalytics analytics() {
        return FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Names of the Firebase events logged so far, in order. */
    public static List<String> events() {
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, Bundle> event : analytics().events) {
            names.add(event.getKey());
        }
        return names;
    }

    /** The parameters of the last event of that name. */
    public static Bundle params(String name) {
        Bundle params = null;
        for (Map.Entry<String, Bundle> event : analytics().events) {
            if (event.getKey().equals(name)) {
                params = event.getValue();
            }
        }
        return params;
    }

    /** The native methods that Cocos2dxAdapter reached, read from the errors it logs. */
    public static List<String> nativeCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameSDKCocosAdapter")) {
            if (item.throwable instanceof UnsatisfiedLinkError && item.msg.endsWith(" error")) {
                calls.add(item.msg.substring(0, item.msg.length() - " error".length()));
            }
        }
        return calls;
    }
}
