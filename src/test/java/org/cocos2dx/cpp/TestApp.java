package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.bravebex.gamesdk.admanager.admobwaterfalladapter.AdmobWaterfallAdManager;
import com.bravebex.gamesdk.core.ad.AdSdk;
import com.bravebex.gamesdk.core.base.CallbackManager;
import com.bravebex.gamesdk.core.base.IGameEngineAdapter;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Test helpers: the program started as AppActivity starts it, and where its callbacks land. */
public class TestApp {

    /**
     * Builds AppActivity through its whole start, with the analytics record emptied and the ad
     * manager, a process-wide singleton, made new first.
     */
    public static AppActivity start() {
        analytics().events.clear();
        AdmobWaterfallAdManager ads = AdmobWaterfallAdManager.getInstance();
        ads.adsInitialized = false;
        ads.paused = false;
        ads.waterfallState = null;
        ads.firstDayUserCache = null;
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        return activity;
    }

    /** start(), then the engine's initAds, waiting for MobileAds to call back. */
    public static AppActivity startAds() {
        AppActivity activity = start();
        AdSdk.initAds();
        waitFor(AdSdk::hasInitedAds);
        return activity;
    }

    /** Runs the main looper until the condition holds, for work that other threads post. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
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

    /**
     * Records each engine callback with its arguments on its way to Cocos2dxAdapter, for the
     * payloads, which the adapter's log does not show.
     */
    public static List<Object[]> recordEngine() {
        List<Object[]> calls = new ArrayList<>();
        IGameEngineAdapter adapter = CallbackManager.engineAdapter;
        CallbackManager.engineAdapter = (IGameEngineAdapter) Proxy.newProxyInstance(IGameEngineAdapter.class.getClassLoader(),
                new Class<?>[] {IGameEngineAdapter.class}, (proxy, method, args) -> {
                    calls.add(new Object[] {method.getName(), args});
                    return method.invoke(adapter, args);
                });
        return calls;
    }

    /** The arguments of the last recorded callback of that name. */
    public static Object[] last(List<Object[]> calls, String name) {
        Object[] args = null;
        for (Object[] call : calls) {
            if (call[0].equals(name)) {
                args = (Object[]) call[1];
            }
        }
        return args;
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
