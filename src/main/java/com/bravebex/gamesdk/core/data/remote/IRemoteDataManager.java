/*
 * Contract a remote data module implements, covering remote config values, user data and account
 * linking, groups with roles and join applications, group chat, rankings and group-owned
 * properties. Most methods return void, so the results of those calls do not come back to the
 * caller directly. Only the config getters, getOpenId, getMetaData and getProperty return values.
 */
package com.bravebex.gamesdk.core.data.remote;

import android.app.Activity;

import java.util.TreeMap;

/**
    方便用户实现不同远程数据SDK
 */
public interface IRemoteDataManager {
    void searchGroups(String key, String text);

    void disconnectFromGroupChat();

    void kickPlayer(String groupId, String operatorId, String targetUserId);

    /**
     * The three getRankData overloads share max, pos and byGroup; this one adds items, the next
     * drops it, and the last adds sort and byPosition.
     */
    void getRankData(int max, int pos, String items, boolean byGroup);

    void getRankData(int max, int pos, boolean byGroup);

    void getRankData(int max, int pos, String items, boolean byGroup, int sort, boolean byPosition);

    void transferRole(String groupId, String targetUserId, String newRole, String operatorId);

    void getGroupByUserId(String userId);

    void getGroupConfig();

    void createGroup(String name, String ownerId, String metaJson, String optJson, int playerId, String token);

    void getUGPPropertyDetailsById(String propertyId);

    void getEventStatus();

    void recommendGroups(String key);

    void clearGroupChatCredentials();

    /**
     * Login types are plain ints, shared with linkUserWithOpenId, unlinkUserWithOpenId and
     * getUserDataByOpenId.
     */
    String getOpenId(int loginType);

    String getMetaData(String key);

    /**
     * The numeric getters take a path, while getStringValue and getBooleanValue take a key.
     */
    double getDoubleValue(String path);

    void getGroupMembers(String groupId);

    String getProperty(String key);

    String getStringValue(String key);

    /**
     * data is a raw TreeMap, so its entries are unchecked and kept in key order.
     */
    void postUserData(String appUserId, String levelName, String curLevel, String specLevel, String unlockLevel, TreeMap data);

    void checkIfUGPPropertyClaimed(String propertyId, String userId);

    void joinGroup(String groupId, String userId);

    void createUGPProperty(String data);

    void getGroupChatMessagesByType(int type, int count);

    void connectToGroupChat(String key, String userId, boolean autoSave);

    void setRemoteAppSecret(String secret);

    boolean getBooleanValue(String key);

    void getApplyList(String groupId, String cmd, int pageNum, int pageSize);

    /**
     * rejectApplication and approveApplication both identify the application by a long msgId along
     * with the group, target and operator.
     */
    void rejectApplication(String groupId, String targetUserId, String operatorId, long msgId);

    void sendGroupChatMessage(String message);

    void getUGPPropertiesByGroup(String groupId, int pageNum, int pageSize, int current);

    void editGroup(String groupId, String visitorId, String metaJson, String optJson, String extraJson, int playerId, String token);

    void assignRole(String groupId, String targetUserId, String newRole, String operatorId);

    void linkUserWithOpenId(String userId, int loginType, String openId);

    void approveApplication(String groupId, String targetUserId, String operatorId, long msgId);

    void getUserDataByOpenId(int loginType, String openId);

    void unlinkUserWithOpenId(String userId, int loginType);

    void getUserDataByUid(String userId);

    void leaveGroup(String groupId, String userId);

    /**
     * Unlike the billing contract, init here takes an app id and key instead of a public key.
     */
    void init(Activity activity, String appId, String appKey);

    long getLongValue(String path);

    void claimUGPProperty(String propertyId, String userId);

    void deleteUserData(String json);

    void deleteRole(String groupId, String targetUserId, String roleName);

    int getIntValue(String path);

    void getUGPPropertyClaims(String propertyId, int pageNum, int pageSize);

}
