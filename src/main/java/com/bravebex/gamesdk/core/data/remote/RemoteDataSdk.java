/*
 * Static facade that routes calls for remote values, user data, groups, group chat, rankings and
 * UGP properties to one IRemoteDataManager, obtained lazily from RemoteDataManagerFactory. Every
 * entry point first fetches the manager through getRemoteDataManager. If there is none, it logs an
 * error and does not throw: it either returns a neutral default (empty string, false or zero) or
 * reports failure to CallbackManager with success false, code -1 and an empty payload. When a
 * manager exists, the call is forwarded with its arguments unchanged, and this class issues no
 * callback of its own on that path. The on* methods at the end pass their arguments straight to
 * CallbackManager, and some of the failure paths go through them instead of calling
 * CallbackManager directly.
 */
package com.bravebex.gamesdk.core.data.remote;

import android.app.Activity;
import android.util.Log;

import com.bravebex.gamesdk.core.base.CallbackManager;

import java.util.TreeMap;

/**
 * All members are static, and the cached manager reference is the only mutable state shared by
 * every call.
 */
public class RemoteDataSdk {
    /**
     * Cached manager, public and non-final, so other code can set or clear it.
     * getRemoteDataManager uses any non-null value stored here and asks the factory only while it
     * is null.
     */
    public static IRemoteDataManager remoteDataManager;
    /**
     * Zero-length payload shared by most failure callbacks; having no elements, one instance
     * serves every call without a new allocation.
     */
    public static final byte[] EMPTY_BYTES = {};

    /**
     * Returns the cached manager, creating it on first use. A null from the factory is not
     * remembered, because the check below runs again on each call, so the factory is asked again
     * every time until it yields an instance.
     */
    public static IRemoteDataManager getRemoteDataManager() {
        if (remoteDataManager == null) {
            remoteDataManager = RemoteDataManagerFactory.getRemoteDataManager();
        }
        return remoteDataManager;
    }

    /**
     * Forwards the activity, app id and key to the manager. With no manager it only logs, so the
     * caller gets no return value or callback showing that initialisation did not take place.
     */
    public static void init(Activity activity, String appId, String appKey) {
        IRemoteDataManager ins = getRemoteDataManager();
        // The same null guard opens every entry point below, and only what follows a failed guard
        // differs: a log line alone, a default value, or a failure callback.
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager  not found. Please check your implementations.");
            return;
        }
        ins.init(activity, appId, appKey);
    }

    /**
     * Fire-and-forget: with no manager it logs and returns, and no connect-status or other
     * callback is sent.
     */
    public static void disconnectFromGroupChat() {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager not found. Please check your implementations.");
            return;
        }
        ins.disconnectFromGroupChat();
    }

    /**
     * Like disconnectFromGroupChat, the missing-manager case here is only logged, with nothing
     * reported back.
     */
    public static void clearGroupChatCredentials() {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager not found. Please check your implementations.");
            return;
        }
        ins.clearGroupChatCredentials();
    }

    /**
     * Synchronous lookup. A missing manager yields an empty string, so callers cannot tell it
     * apart from a key whose stored value is empty.
     */
    public static String getStringValue(String key) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager  not found. Please check your implementations.");
            return "";
        }

        return ins.getStringValue(key);
    }

    /**
     * With no manager, failure is reported through the local onUnlinkUserWithOpenId wrapper, which
     * forwards (false, -1) to CallbackManager unchanged.
     */
    public static void unlinkUserWithOpenId(String userId, int loginType) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager not found. Please check your implementations.");
            onUnlinkUserWithOpenId(false, -1);
            return;
        }
        ins.unlinkUserWithOpenId(userId, loginType);
    }

    /**
     * Even without a manager the caller still receives a completion: onCheckIfUGPPropertyClaimed
     * with false, -1 and EMPTY_BYTES. Code waiting on that callback therefore always gets one.
     */
    public static void checkIfUGPPropertyClaimed(String key, String userId) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager not found. Please check your implementations.");
            CallbackManager.onCheckIfUGPPropertyClaimed(false, -1, EMPTY_BYTES);
            return;
        }
        ins.checkIfUGPPropertyClaimed(key, userId);
    }

    /**
     * All six arguments go to the manager in the same order; metaJson and optJson stay strings and
     * are not parsed or checked here.
     */
    public static void createGroup(String key, String visitorId, String metaJson, String optJson, int playerId, String token) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager not found. Please check your implementations.");
            CallbackManager.onCreateGroup(false, -1, EMPTY_BYTES);
            return;
        }
        ins.createGroup(key, visitorId, metaJson, optJson, playerId, token);
    }

    /**
     * Reads the string value stored under the key "userId". It behaves exactly like
     * getStringValue("userId"), including the empty-string default when no manager exists.
     */
    public static String getUid() {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager  not found. Please check your implementations.");
            return "";
        }
        return ins.getStringValue("userId");
    }

    /**
     * msgId is passed through as a long. A missing manager reports onApproveApplication with the
     * same false, -1, empty-payload triple used by the group calls.
     */
    public static void approveApplication(String key, String targetUserId, String operatorId, long msgId) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager not found. Please check your implementations.");
            CallbackManager.onApproveApplication(false, -1, EMPTY_BYTES);
            return;
        }
        ins.approveApplication(key, targetUserId, operatorId, msgId);
    }

    /**
     * assignRole and transferRole take the same four strings in the same order but report failure
     * to different callbacks, so swapping one for the other changes which listener fires.
     */
    public static void assignRole(String key, String targetUserId, String newRole, String operatorId) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager not found. Please check your implementations.");
            CallbackManager.onAssignRole(false, -1, EMPTY_BYTES);
            return;
        }
        ins.assignRole(key, targetUserId, newRole, operatorId);
    }

    /**
     * Failure here goes to onTransferRole, not onAssignRole, even though the argument list matches
     * assignRole exactly.
     */
    public static void transferRole(String key, String targetUserId, String newRole, String operatorId) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager not found. Please check your implementations.");
            CallbackManager.onTransferRole(false, -1, EMPTY_BYTES);
            return;
        }
        ins.transferRole(key, targetUserId, newRole, operatorId);
    }

    /**
     * propertyId and userId are forwarded as given; no emptiness or format check happens at this
     * layer.
     */
    public static void claimUGPProperty(String propertyId, String userId) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager not found. Please check your implementations.");
            CallbackManager.onClaimUGPProperty(false, -1, EMPTY_BYTES);
            return;
        }
        ins.claimUGPProperty(propertyId, userId);
    }

    /**
     * roleName is passed through unchanged; a missing manager yields onDeleteRole(false, -1,
     * EMPTY_BYTES).
     */
    public static void deleteRole(String key, String targetUserId, String roleName) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager not found. Please check your implementations.");
            CallbackManager.onDeleteRole(false, -1, EMPTY_BYTES);
            return;
        }
        ins.deleteRole(key, targetUserId, roleName);
    }

    /**
     * The single data string is handed on as is; any parsing or validation belongs to the manager.
     */
    public static void createUGPProperty(String data) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager not found. Please check your implementations.");
            CallbackManager.onCreateUGPProperty(false, -1, EMPTY_BYTES);
            return;
        }
        ins.createUGPProperty(data);
    }

    /**
     * The failure callback for deleteUserData carries no payload: onDeleteUserData takes only
     * success and code.
     */
    public static void deleteUserData(String json) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager  not found. Please check your implementations.");
            onDeleteUserData(false, -1);
            return;
        }
        ins.deleteUserData(json);
    }

    /**
     * Seven arguments are forwarded in order; extraJson is the one extra compared with
     * createGroup, and both share the same failure triple shape.
     */
    public static void editGroup(String key, String visitorId, String metaJson, String optJson, String extraJson, int playerId, String token) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager not found. Please check your implementations.");
            CallbackManager.onEditGroup(false, -1, EMPTY_BYTES);
            return;
        }
        ins.editGroup(key, visitorId, metaJson, optJson, extraJson, playerId, token);
    }

    /**
     * A missing manager yields false, which is indistinguishable from a stored false value.
     */
    public static boolean getBooleanValue(String key) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager  not found. Please check your implementations.");
            return false;
        }
        return ins.getBooleanValue(key);
    }

    /**
     * Default is 0d when no manager exists, so a real zero and a missing manager look alike.
     */
    public static double getDoubleValue(String key) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager  not found. Please check your implementations.");
            return 0d;
        }
        return ins.getDoubleValue(key);
    }

    /**
     * The fallback below builds a new zero-length array with "".getBytes() instead of using
     * EMPTY_BYTES. The receiver sees the same empty content either way.
     */
    public static void getEventStatus() {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager not found. Please check your implementations.");
            onGetEventStatus(false, -1, "".getBytes());
            return;
        }
        ins.getEventStatus();
    }

    /**
     * Failure reports onGetGroupByUserId; userId is not checked before forwarding.
     */
    public static void getGroupByUserId(String userId) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager not found. Please check your implementations.");
            CallbackManager.onGetGroupByUserId(false, -1, EMPTY_BYTES);
            return;
        }
        ins.getGroupByUserId(userId);
    }

    /**
     * type and count are forwarded without any range check, so a zero or negative count reaches
     * the manager as is.
     */
    public static void getGroupChatMessagesByType(int type, int count) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager not found. Please check your implementations.");
            CallbackManager.onGetGroupChatMessagesByType(false, -1, EMPTY_BYTES);
            return;
        }
        ins.getGroupChatMessagesByType(type, count);
    }

    /**
     * key is passed unchanged; failure goes to onGetGroupMembers with code -1.
     */
    public static void getGroupMembers(String key) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager not found. Please check your implementations.");
            CallbackManager.onGetGroupMembers(false, -1, EMPTY_BYTES);
            return;
        }
        ins.getGroupMembers(key);
    }

    /**
     * Takes no arguments; the group configuration request is delegated entirely to the manager.
     */
    public static void getGroupConfig() {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager not found. Please check your implementations.");
            CallbackManager.onGetGroupConfig(false, -1, EMPTY_BYTES);
            return;
        }
        ins.getGroupConfig();
    }

    /**
     * Returns 0 without a manager, so callers that need to tell "unset" from zero cannot use this
     * value alone.
     */
    public static int getIntValue(String key) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager  not found. Please check your implementations.");
            return 0;
        }
        return ins.getIntValue(key);
    }

    /**
     * Same contract as getIntValue, with 0L as the fallback.
     */
    public static long getLongValue(String key) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager  not found. Please check your implementations.");
            return 0L;
        }
        return ins.getLongValue(key);
    }

    /**
     * Empty string when no manager exists, matching getStringValue and getProperty.
     */
    public static String getMetaData(String key) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager  not found. Please check your implementations.");
            return "";
        }
        return ins.getMetaData(key);
    }

    /**
     * loginType selects which open id the manager returns; without a manager every login type
     * yields an empty string.
     */
    public static String getOpenId(int loginType) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager  not found. Please check your implementations.");
            return "";
        }
        return ins.getOpenId(loginType);
    }

    /**
     * Empty string fallback, the same as the other string lookups in this class.
     */
    public static String getProperty(String key) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager  not found. Please check your implementations.");
            return "";
        }
        return ins.getProperty(key);
    }

    /**
     * The shortest of three getRankData overloads. Each one forwards to the manager overload with
     * the same parameter list and shares the same fresh-empty-array failure path.
     */
    public static void getRankData(int max, int pos, boolean byGroup) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager  not found. Please check your implementations.");
            onGetRankData(false, -1, "".getBytes());
            return;
        }
        ins.getRankData(max, pos, byGroup);
    }

    /**
     * pageNum, pageSize and current are forwarded without validation; paging rules are left to the
     * manager.
     */
    public static void getUGPPropertiesByGroup(String key, int pageNum, int pageSize, int current) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager not found. Please check your implementations.");
            CallbackManager.onGetUGPPropertiesByGroup(false, -1, EMPTY_BYTES);
            return;
        }
        ins.getUGPPropertiesByGroup(key, pageNum, pageSize, current);
    }

    /**
     * Paging arguments pass through unchecked, and a missing manager reports
     * onGetUGPPropertyClaims.
     */
    public static void getUGPPropertyClaims(String key, int pageNum, int pageSize) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager not found. Please check your implementations.");
            CallbackManager.onGetUGPPropertyClaims(false, -1, EMPTY_BYTES);
            return;
        }
        ins.getUGPPropertyClaims(key, pageNum, pageSize);
    }

    /**
     * Failure is reported as onGetUGPPropertyById, so listeners must watch that callback name for
     * this request.
     */
    public static void getUGPPropertyDetailsById(String key) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager not found. Please check your implementations.");
            CallbackManager.onGetUGPPropertyById(false, -1, EMPTY_BYTES);
            return;
        }
        ins.getUGPPropertyDetailsById(key);
    }

    /**
     * Both user-data lookups, by open id here and by uid below, report failure to the same
     * onGetUserData. A listener cannot tell from the callback which lookup failed.
     */
    public static void getUserDataByOpenId(int loginType, String openId) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager  not found. Please check your implementations.");
            onGetUserData(false, -1);
            return;
        }
        ins.getUserDataByOpenId(loginType, openId);
    }

    /**
     * Shares onGetUserData with getUserDataByOpenId; only the argument used to look up the user
     * differs.
     */
    public static void getUserDataByUid(String userId) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager  not found. Please check your implementations.");
            onGetUserData(false, -1);
            return;
        }
        ins.getUserDataByUid(userId);
    }

    /**
     * userName is passed as given; failure goes to onJoinGroup.
     */
    public static void joinGroup(String key, String userName) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager not found. Please check your implementations.");
            CallbackManager.onJoinGroup(false, -1, EMPTY_BYTES);
            return;
        }
        ins.joinGroup(key, userName);
    }

    /**
     * Argument order is key, operatorId, targetUserId, which differs from approveApplication,
     * where targetUserId comes before operatorId.
     */
    public static void kickPlayer(String key, String operatorId, String targetUserId) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager not found. Please check your implementations.");
            CallbackManager.onKickPlayer(false, -1, EMPTY_BYTES);
            return;
        }
        ins.kickPlayer(key, operatorId, targetUserId);
    }

    /**
     * Failure reports onLeaveGroup with the standard false, -1, EMPTY_BYTES triple.
     */
    public static void leaveGroup(String key, String userId) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager not found. Please check your implementations.");
            CallbackManager.onLeaveGroup(false, -1, EMPTY_BYTES);
            return;
        }
        ins.leaveGroup(key, userId);
    }

    /**
     * The failure path goes through the local onLinkUserWithOpenId wrapper, which carries only
     * success and code.
     */
    public static void linkUserWithOpenId(String userId, int loginType, String openId) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager not found. Please check your implementations.");
            onLinkUserWithOpenId(false, -1);
            return;
        }
        ins.linkUserWithOpenId(userId, loginType, openId);
    }

    /**
     * The TreeMap reaches the manager as the same reference the caller supplied, with no copy made
     * here, and iterates in sorted key order.
     */
    public static void postUserData(String appUserId, String levelName, String curLevel, String specLevel, String unlockLevel, TreeMap<String, String> data) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager  not found. Please check your implementations.");
            onPostUserData(false, -1);
            return;
        }
        ins.postUserData(appUserId, levelName, curLevel, specLevel, unlockLevel, data);
    }

    /**
     * key is forwarded unchanged; failure reports onRecommendGroups.
     */
    public static void recommendGroups(String key) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager not found. Please check your implementations.");
            CallbackManager.onRecommendGroups(false, -1, EMPTY_BYTES);
            return;
        }
        ins.recommendGroups(key);
    }

    /**
     * Mirrors approveApplication argument for argument, but failure goes to onRejectApplication.
     */
    public static void rejectApplication(String key, String targetUserId, String operatorId, long msgId) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager not found. Please check your implementations.");
            CallbackManager.onRejectApplication(false, -1, EMPTY_BYTES);
            return;
        }
        ins.rejectApplication(key, targetUserId, operatorId, msgId);
    }

    /**
     * text is forwarded without trimming or length checks.
     */
    public static void searchGroups(String key, String text) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager not found. Please check your implementations.");
            CallbackManager.onSearchGroups(false, -1, EMPTY_BYTES);
            return;
        }
        ins.searchGroups(key, text);
    }

    /**
     * The failure callback for sending a chat message has no payload, only success and code.
     */
    public static void sendGroupChatMessage(String key) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager not found. Please check your implementations.");
            CallbackManager.onGroupChatMessageSent(false, -1);
            return;
        }
        ins.sendGroupChatMessage(key);
    }

    /**
     * autoSave is passed straight through. A missing manager reports
     * onGroupChatConnectStatus(false, -1), the same callback a connection attempt would report.
     */
    public static void connectToGroupChat(String key, String userId, boolean autoSave) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager not found. Please check your implementations.");
            CallbackManager.onGroupChatConnectStatus(false, -1);
            return;
        }
        ins.connectToGroupChat(key, userId, autoSave);
    }

    /**
     * cmd, pageNum and pageSize are forwarded unchecked; failure goes to onGetApplyList.
     */
    public static void getApplyList(String key, String cmd, int pageNum, int pageSize) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager not found. Please check your implementations.");
            CallbackManager.onGetApplyList(false, -1, EMPTY_BYTES);
            return;
        }
        ins.getApplyList(key, cmd, pageNum, pageSize);
    }

    /**
     * Like init, a missing manager is only logged and the key is dropped with no callback.
     */
    public static void setRemoteAppSecret(String key) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager not found. Please check your implementations.");
            return;
        }
        ins.setRemoteAppSecret(key);
    }

    /**
     * Adds items to the basic rank request; the failure path is the same as the other getRankData
     * overloads.
     */
    public static void getRankData(int max, int pos, String items, boolean byGroup) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager  not found. Please check your implementations.");
            onGetRankData(false, -1, "".getBytes());
            return;
        }
        ins.getRankData(max, pos, items, byGroup);
    }

    /**
     * The widest overload adds sort and byPosition, which are forwarded as is.
     */
    public static void getRankData(int max, int pos, String items, boolean byGroup, int sort, boolean byPosition) {
        IRemoteDataManager ins = getRemoteDataManager();
        if (ins == null) {
            Log.e("RemoteDataSdk", "RemoteDataManager  not found. Please check your implementations.");
            onGetRankData(false, -1, "".getBytes());
            return;
        }
        ins.getRankData(max, pos, items, byGroup, sort, byPosition);
    }

    /**
     * From here on, each static method passes its arguments unchanged to the CallbackManager
     * method of the same name. Several failure paths above call these instead of CallbackManager
     * directly.
     */
    public static void onPostUserData(boolean success, int code){
        CallbackManager.onPostUserData(success, code);
    }

    public static void onLinkUserWithOpenId(boolean success, int code){
        CallbackManager.onLinkUserWithOpenId(success,code);
    }

    public static void onUnlinkUserWithOpenId(boolean success, int code){
        CallbackManager.onUnlinkUserWithOpenId(success, code);
    }

    /**
     * Shared by both getUserDataByOpenId and getUserDataByUid failure paths.
     */
    public static void onGetUserData(boolean success, int code){
        CallbackManager.onGetUserData(success, code);
    }

    public static void onDeleteUserData(boolean success, int code){
        CallbackManager.onDeleteUserData(success, code);
    }

    /**
     * buf may be a freshly made zero-length array when it comes from the getRankData fallbacks.
     */
    public static void onGetRankData(boolean success, int code, byte[] buf){
        CallbackManager.onGetRankData(success, code, buf);
    }

    /**
     * Receives the fresh empty array from the getEventStatus fallback.
     */
    public static void onGetEventStatus(boolean success, int code,  byte[] buf){
        CallbackManager.onGetEventStatus(success, code, buf);
    }

    public static void onGroupChatConnectStatus(boolean success, int code){
        CallbackManager.onGroupChatConnectStatus(success, code);
    }

    public static void onGroupChatMessageSent(boolean success, int code){
        CallbackManager.onGroupChatMessageSent(success, code);
    }

    /**
     * Carries only a payload, with no success flag or code; nothing in this class calls it.
     */
    public static void onGroupChatMessageReceived(byte[] buf){
        CallbackManager.onGroupChatMessageReceived(buf);
    }

    public static void onJoinGroup(boolean success, int code, byte[] buf){
        CallbackManager.onJoinGroup(success, code, buf);
    }

    public static void onLeaveGroup(boolean success, int code, byte[] buf){
        CallbackManager.onLeaveGroup(success, code, buf);
    }

    public static void onSearchGroups(boolean success, int code, byte[] buf){
        CallbackManager.onSearchGroups(success, code, buf);
    }

    public static void onRecommendGroups(boolean success, int code, byte[] buf){
        CallbackManager.onRecommendGroups(success, code, buf);
    }

    public static void onKickPlayer(boolean success, int code, byte[] buf){
        CallbackManager.onKickPlayer(success, code, buf);
    }

    public static void onGetGroupConfig(boolean success, int code, byte[] buf){
        CallbackManager.onGetGroupConfig(success, code, buf);
    }

    public static void onGetGroupMembers(boolean success, int code, byte[] buf){
        CallbackManager.onGetGroupMembers(success, code, buf);
    }

    public static void onGetGroupChatMessagesByType(boolean success, int code, byte[] buf){
        CallbackManager.onGetGroupChatMessagesByType(success, code, buf);
    }

    public static void onGetGroupByUserId(boolean success, int code, byte[] buf){
        CallbackManager.onGetGroupByUserId(success, code, buf);
    }

    public static void onDeleteRole(boolean success, int code, byte[] buf){
        CallbackManager.onDeleteRole(success, code, buf);
    }

    public static void onAssignRole(boolean success, int code, byte[] buf){
        CallbackManager.onAssignRole(success, code, buf);
    }

    public static void onTransferRole(boolean success, int code, byte[] buf){
        CallbackManager.onTransferRole(success, code, buf);
    }

    public static void onApproveApplication(boolean success, int code, byte[] buf){
        CallbackManager.onApproveApplication(success, code, buf);
    }

    public static void onRejectApplication(boolean success, int code, byte[] buf){
        CallbackManager.onRejectApplication(success, code, buf);
    }

    public static void onGetApplyList(boolean success, int code, byte[] buf){
        CallbackManager.onGetApplyList(success, code, buf);
    }

    public static void onEditGroup(boolean success, int code, byte[] buf){
        CallbackManager.onEditGroup(success, code, buf);
    }

    public static void onGetUGPPropertyClaims(boolean success, int code, byte[] buf){
        CallbackManager.onGetUGPPropertyClaims(success, code, buf);
    }

    public static void onClaimUGPProperty(boolean success, int code, byte[] buf){
        CallbackManager.onClaimUGPProperty(success, code, buf);
    }

    /**
     * Its name matches the callback used by getUGPPropertyDetailsById, not that method's own name.
     */
    public static void onGetUGPPropertyById(boolean success, int code, byte[] buf){
        CallbackManager.onGetUGPPropertyById(success, code, buf);
    }

    public static void onCheckIfUGPPropertyClaimed(boolean success, int code, byte[] buf){
        CallbackManager.onCheckIfUGPPropertyClaimed(success, code, buf);
    }

    public static void onGetUGPPropertiesByGroup(boolean success, int code, byte[] buf){
        CallbackManager.onGetUGPPropertiesByGroup(success, code, buf);
    }

    public static void onCreateUGPProperty(boolean success, int code, byte[] buf){
        CallbackManager.onCreateUGPProperty(success, code, buf);
    }

    /**
     * Last forwarder; createGroup's failure path calls CallbackManager.onCreateGroup directly
     * rather than going through this method.
     */
    public static void onCreateGroup(boolean success, int code, byte[] buf){
        CallbackManager.onCreateGroup(success, code, buf);
    }
}
