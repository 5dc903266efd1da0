/*
 * Chooses a consent-management implementation at run time by trying two fixed class names in
 * order: the Admob adapter first, and the Max adapter only if the first yields null. Each attempt
 * goes through loadCmpManager, which resolves the class and calls its static getInstance,
 * returning null on any caught reflection failure.
 */
package com.bravebex.gamesdk.core.cmp;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CMPManagerFactory {
    private static final String TAG = "GDPR-CMPManagerFactory";

    // 获取 CMPManager 实例（优先选择 AdmobCmpManager，如果不存在则选择 MaxCmpManager）
    public static ICMPManager getCMPManager() {
        ICMPManager cmpManager = null;

        // 尝试加载 AdmobCmpManager
        String admobClassName = "com.bravebex.gamesdk.cmp.admobadapter.AdmobCmpManager";
        cmpManager = loadCmpManager(admobClassName);

        // 如果 AdmobCmpManager 未找到，尝试加载 MaxCmpManager
        if (cmpManager == null) {
            String maxClassName = "com.bravebex.gamesdk.cmp.maxadapter.MaxCmpManager";
            cmpManager = loadCmpManager(maxClassName);
        }

        // 如果都未找到，打印错误日志
        if (cmpManager == null) {
            Log.e(TAG, "getCMPManager: No supported CMPManager found. Please include either Admob or Max CMP implementation.");
        }

        return cmpManager;
    }

    // 通过类名加载 CMPManager 的方法
    public static ICMPManager loadCmpManager(String className) {
        ICMPManager cmpManager = null;
        try {
            // 反射加载类
            Class<?> clazz = Class.forName(className);

            // 获取静态方法 getInstance()
            Method getInstanceMethod = clazz.getDeclaredMethod("getInstance");

            // 调用静态方法并获取实例
            Object clazzInstance = getInstanceMethod.invoke(null);

            // 将实例转换为 ICMPManager
            cmpManager = (ICMPManager) clazzInstance;
        } catch (ClassNotFoundException e) {
            // A missing class is logged at debug level only; getCMPManager logs an error once both
            // lookups have failed.
            Log.d(TAG, "Class not found: " + className);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, "Failed to load CMPManager from class: " + className, e);
        }

        return cmpManager;
    }
}
