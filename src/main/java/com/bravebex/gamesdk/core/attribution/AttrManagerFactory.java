package com.bravebex.gamesdk.core.attribution;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;

/**
 * AttrManager Factory for easy instantiation
 */
public class AttrManagerFactory {
    private static final String TAG = "AttrManagerFactory";

    /**
     * Load an AttrManager by calling the static getInstance() of the given class
     * @param className Fully qualified class name
     * @return AttrManager instance, or null if it could not be loaded
     */
    public static IAttrManager loadAttrManager(String className) {
        try {
            // ClassNotFoundException here means that adapter is not bundled, so the next candidate
            // gets its turn.
            Class<?> formatterClass = Class.forName(className);
            // Only a no-argument getInstance declared directly on the class is found, and
            // invoke(null) needs it to be static.
            java.lang.reflect.Method method = formatterClass.getDeclaredMethod("getInstance");
            return (IAttrManager) method.invoke(null);
        } catch (ClassNotFoundException e) {
            // Absence is expected, so it is logged at debug level only and null is returned.
            Log.d(TAG, "Class not found: " + className);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, "Failed to load AttrManager from class: " + className, e);
        }
        return null;
    }
    /**
     * Get AttrManager
     * @return AttrManager instance
     */
    public static IAttrManager getAttrManager() {
        // The order is the priority: Singular, then Adjust, then AppsFlyer. The first class that
        // loads is used, and the rest are never tried.
        IAttrManager attrManager = loadAttrManager("com.bravebex.gamesdk.attribution.singularadapter.SingularAttrManager");
        if (attrManager == null) {
            attrManager = loadAttrManager("com.bravebex.gamesdk.attribution.adjustadapter.AdjustAttrManager");
        }
        if (attrManager == null) {
            attrManager = loadAttrManager("com.bravebex.gamesdk.attribution.appsflyeradapter.AppsFlyerAttrManager");
        }
        if (attrManager == null) {
            Log.e(TAG, "getAttrManager: No supported AttrManager found. Please include either Singular, Adjust or AppsFlyer implementation.");
        }
        return attrManager;
    }
}
