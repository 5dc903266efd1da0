/*
 * Resolves the remote data implementation at run time by class name and returns the instance from
 * its static getInstance method. It returns null when the class is absent or reflection fails, so
 * the core module compiles without it.
 */
package com.bravebex.gamesdk.core.data.remote;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RemoteDataManagerFactory {
    private static final String TAG = "RemoteDataSDK-Factory";

    public static IRemoteDataManager getRemoteDataManager(){
        IRemoteDataManager remoteDataManager = null;
        try {
            String className ="com.bravebex.gamesdk.data.remote.RemoteDataManager";
            // Reflectively get the RemoteDataManager class
            Class<?> clazz = Class.forName(className);
            // Assuming the class has a static method to get the instance
            Method getInstanceMethod = clazz.getDeclaredMethod("getInstance");
            // With a null receiver, getInstance is invoked as a static method.
            Object clazzInstance = getInstanceMethod.invoke(null);
            // Cast the instance to IRemoteDataManager, if possible
            remoteDataManager = (IRemoteDataManager) clazzInstance;
        } catch (ClassNotFoundException e) {
            Log.d(TAG, "Class not found: " + "com.bravebex.gamesdk.data.remote.RemoteDataManager");
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, "Failed to load RemoteDataManager from class: " + "com.bravebex.gamesdk.data.remote.RemoteDataManager", e);
        }
        // This error is logged in addition to any earlier debug or error entry, so a null result
        // always leaves an error in the log.
        if (remoteDataManager == null){
           Log.e(TAG, "getRemoteDataManager: RemoteDataManager Not Found.");
        }
        return remoteDataManager;
    }

}
