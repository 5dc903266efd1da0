/*
 * Looks up the PAD manager class by name at runtime and calls its static no-argument getInstance
 * method, so this core code needs no compile-time link to it. A null result means the class is
 * absent or could not be loaded.
 */
package com.bravebex.gamesdk.core.pad;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 用于获取PADManager
 */
public class PADManagerFactory {
    private static final String MANAGER_CLASS = "com.bravebex.gamesdk.pad.PADManager";
    private static final String METHOD_NAME = "getInstance";
    private static final String TAG = "PADManagerFactory";

    public static IPADManager getPADManager() {
        IPADManager instance = null;

        try {
            Class<?> clazz = Class.forName(MANAGER_CLASS);
            Method method = clazz.getDeclaredMethod(METHOD_NAME);
            instance = (IPADManager) method.invoke(null);
        }  catch (ClassNotFoundException e) {
            // A missing class is logged only at debug level. A class that is present but whose
            // getInstance cannot be called is logged as an error with its stack trace.
            Log.d(TAG, "Class not found: " + MANAGER_CLASS);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, "Failed to load PADManager from class: " + MANAGER_CLASS, e);
        }
        if (instance == null) {
            Log.e(TAG, "getPADManager: PADManager not found");
        }
        return instance;
    }
}
