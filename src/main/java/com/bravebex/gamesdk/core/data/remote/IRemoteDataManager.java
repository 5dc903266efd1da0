package com.bravebex.gamesdk.core.data.remote;

import android.app.Activity;

import java.util.TreeMap;

/**
    方便用户实现不同远程数据SDK
 */
public interface IRemoteDataManager {
    /**
     * Implementations need a static no-argument getInstance, which RemoteDataManagerFactory calls
     * reflectively; that factory may return null, so callers must check before using these
     * methods.
     */
    void putString(String key, String value);

    void syncNow();

    void recordError(String message, String exceptionClassName, String stackTrace);

    void logResult(int code, int resultCode, String filePath, boolean success);

    void updateStatus(int statusCode, int requestCode, boolean success);

    void sendSession(int action, int entity, String filePath, boolean includeCode, int messageCode, boolean success);

    void saveRecord(String filePath, String errorMessage, String infoMessage, String message);

    void markDirty(String filePath);

    void clearAll();

    void reportPurchase(String purchaseToken, String message, String filePath, String errorMessage, int errorCode, String extra);

    void requestSync(String message);

    void reset();

    void deleteValue(String path);

    void flush();

    String getMessage(int messageCode);

    String getString(String path);

    double getDoubleValue(String path);

    void clearKey(String path);

    String getStringLookup(String message);

    String getPath(String path);

    /**
     * meta is a raw TreeMap, so its entries are unchecked and kept in key order.
     */
    void saveMap(String title, String content, String messageKey, String path, String deviceInfo, TreeMap meta);

    void putAlias(String action, String target);

    void putMeta(String path, String value);

    void removeItem(String filePath);

    void setFlags(int flags, int flags2);

    /**
     * Takes a String value alongside a boolean default.
     */
    void putBoolean(String key, String value, boolean defaultValue);

    void removeCache(String key);

    boolean hasValue(String path);

    void saveCount(String path, String channelName, int value1, int retryCount);

    void saveLongTimestamp(String message, String content, String pageSize, long timestamp);

    void deleteCache(String key);

    void logLevel(String path, int levelValue, int currentLevel, int maxPage);

    void saveFullRecord(String message, String description, String title, String content, String messageKey, int code, String type);

    void recordEvent(String logLevel, String errorCode, String eventName, String eventType);

    void saveEntry(String path, int type, String content);

    void saveTimestamp(String message, String description, String title, long timestamp);

    void saveCode(int code, String channelName);

    /**
     * Takes only a key and a default value, with no separate value.
     */
    void putInt(String key, int defaultValue);

    void markShown(String message);

    void putPair(String codeName, String errorType);

    /**
     * The only method here that takes an Activity.
     */
    void clearRemoteData(Activity activity, String key, String value);

    long getLongValue(String path);

    void putText(String filePath, String content);

    void removeKey(String filePath);

    void reportEvent(String message1, String content, String message2);

    int getIntValue(String path);

    void saveCounter(String message1, int retryCount, int messageCode);

}
