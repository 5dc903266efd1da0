/*
 * Finds the optional login implementation by reflection, calling its static getInstance, and
 * returns null when the class, method or call is unavailable, so the core runs without the login
 * module.
 */
package com.bravebex.gamesdk.core.login;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LoginManagerFactory {
    public static ILoginManager getLoginManager() {
        ILoginManager manager = null;
        try {
            Method method = Class.forName("com.bravebex.gamesdk.login.LoginManager").getDeclaredMethod("getInstance");
            // The cast is outside the caught exceptions, so a class not implementing ILoginManager
            // throws ClassCastException to the caller.
            manager = (ILoginManager) method.invoke(null);
        } catch (ClassNotFoundException e) {
            Log.d("LoginManagerFactory", "Class not found: com.bravebex.gamesdk.login.LoginManager");
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("LoginManagerFactory", "Failed to load LoginManager from class: com.bravebex.gamesdk.login.LoginManager", e);
        }

        if (manager == null) {
            Log.e("LoginManagerFactory", "getLoginManager: LoginManager not found");
        }
        return manager;
    }
}
