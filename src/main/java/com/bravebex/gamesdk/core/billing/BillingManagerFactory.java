/*
 * Looks up a billing implementation at run time by class name and fetches its instance through a
 * static no-argument getInstance method, so the core module compiles without depending on it. The
 * result is null when the class is absent or cannot be loaded.
 */
package com.bravebex.gamesdk.core.billing;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BillingManagerFactory {
    private static final String TAG = "BillingSDK-Factory";

    public static IBillingManager getBillingManager(){
        IBillingManager billingManager = null;
        try {
            String className ="com.bravebex.gamesdk.billing.BillingManager";
            // Reflectively get the BillingManager class
            Class<?> billingClass = Class.forName(className);
            // Assuming the class has a static method to get the instance
            Method getInstanceMethod = billingClass.getDeclaredMethod("getInstance");
            // Passing null as the receiver calls getInstance as a static method.
            Object clazzInstance = getInstanceMethod.invoke(null);
            // Cast the instance to IBillingManager, if possible
            billingManager = (IBillingManager) clazzInstance;
        } catch (ClassNotFoundException e) {
            // A missing class is logged at debug level only, while the reflection failures below
            // are logged as errors with the exception.
            Log.d(TAG, "Class not found: " + "com.bravebex.gamesdk.billing.BillingManager");
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, "Failed to load BillingManager from class: " + "com.bravebex.gamesdk.billing.BillingManager", e);
        }
        if (billingManager == null){
           Log.e(TAG, "getBillingManager: BillingManager Not Found.");
        }
        return billingManager;
    }

}
