/*
 * Looks up the ThinkingData manager class by name and calls its static no-argument getInstance by
 * reflection, so the analytics module can be left out of the build. Callers get null when the
 * class is absent or the call fails.
 */
package com.bravebex.gamesdk.core.thinkingdata;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 获取ThinkingDataManager
 */
public final class ThinkingDataManagerFactory {
    private static final String MANAGER_CLASS = "com.bravebex.gamesdk.thinkingdata.ThinkingDataManager";
    private static final String METHOD_NAME = "getInstance";
    private static final String TAG = "ThinkingDataFactory";

    public static IThinkingDataManager getThinkingDataManager() {
        IThinkingDataManager instance = null;

        try {
            Class<?> clazz = Class.forName(MANAGER_CLASS);
            Method method = clazz.getDeclaredMethod(METHOD_NAME);
            // invoke receives null as its target because getInstance is called as a static method.
            instance = (IThinkingDataManager) method.invoke(null);
        }  catch (ClassNotFoundException e) {
            Log.d(TAG, "Class not found: " + MANAGER_CLASS);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, "Failed to load ThinkingDataManager from class: " + MANAGER_CLASS, e);
        }
        if (instance == null) {
            Log.e(TAG, "getThinkingDataManager: ThinkingDataManager Not Found.");
        }
        return instance;
    }
}
