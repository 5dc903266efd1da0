/*
 * Finds the optional Facebook implementation by reflection at runtime and returns its static
 * getInstance singleton, or null when the class is absent or the lookup or call fails.
 */
package com.bravebex.gamesdk.core.facebook;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FaceBookManagerFactory {
    public static IFaceBookManager getFBManager() {
        IFaceBookManager manager = null;
        try {
            Method method = Class.forName("com.bravebex.gamesdk.facebook.FaceBookManager").getDeclaredMethod("getInstance");
            // Invoking with a null receiver works only because getInstance is static; the result
            // must implement IFaceBookManager.
            manager = (IFaceBookManager) method.invoke(null);
        } catch (ClassNotFoundException e) {
            Log.d("FBManagerFactory", "Class not found: com.bravebex.gamesdk.facebook.FaceBookManager");
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("FBManagerFactory", "Failed to load FaceBook Manager from class: com.bravebex.gamesdk.facebook.FaceBookManager", e);
        }

        // Every failure path ends here, so a missing class logs both a debug line and this error.
        if (manager == null) {
            Log.e("FBManagerFactory", "getFBManager: getFBManager not found");
        }
        return manager;
    }


}
