package com.bravebex.gamesdk.core.ad;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;

/**
 * AdManager Factory for easy instantiation
 */
public class AdManagerFactory {
    private static final String TAG = "AdSDK-AdManagerFactory";

    /**
     * Load an AdManager by calling the static getInstance() of the given class
     * @param className Fully qualified class name
     * @return AdManager instance, or null if it could not be loaded
     */
    public static IAdManager loadAdManager(String className) {
        try  {
            // Class.forName throws ClassNotFoundException when that adapter is not bundled in the
            // app, which is the normal way a candidate gets skipped.
            Class<?> formatterClass = Class.forName(className);
            // getDeclaredMethod finds only a no-argument getInstance declared on this class
            // itself, not an inherited one, and invoke(null) needs it to be static.
            java.lang.reflect.Method method = formatterClass.getDeclaredMethod("getInstance");
            return (IAdManager) method.invoke(null);
        } catch (ClassNotFoundException e) {
            // A missing class is an expected outcome, so it logs at debug level only and returns
            // null.
            Log.d(TAG, "Class not found: " + className);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, "Failed to load AdManager from class: " + className, e);
        }
        return null;
    }
    /**
     * Get the first available AdManager implementation
     * @return AdManager instance
     */
    public static IAdManager getAdManager() {
        // The call order sets the priority when several adapters are present: AdmobWaterfall, then
        // Admob, then Max. The first non-null result wins.
        IAdManager staticAdManager = loadAdManager("com.bravebex.gamesdk.admanager.admobwaterfalladapter.AdmobWaterfallAdManager");
        if (staticAdManager == null) {
            staticAdManager = loadAdManager("com.bravebex.gamesdk.admanager.admobadapter.AdmobAdManager");
        }
        if (staticAdManager == null) {
            staticAdManager = loadAdManager("com.bravebex.gamesdk.admanager.maxadapter.MaxAdManager");
        }
        if (staticAdManager == null) {
            Log.e(TAG, "getAdManager: No supported AdManager found. Please include either AdmobWaterfall, Admob or Max implementation.");
        }
        return staticAdManager;
    }
}
