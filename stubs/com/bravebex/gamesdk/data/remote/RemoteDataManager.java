/*
 * Stand-in for the remote-data module that RemoteDataManagerFactory loads (it fronts the game's
 * server, not rebuilt here). It keeps everything in memory: user data and the open ids linked to
 * it, groups with their members and roles, the group chat, and UGP properties with their claims.
 * Each call answers through RemoteDataSdk's callbacks from what earlier calls stored, with the
 * payload as JSON bytes; an unknown user, group or property fails with code 404.
 */
package com.bravebex.gamesdk.data.remote;

import android.app.Activity;
import android.util.Log;

import com.bravebex.gamesdk.core.data.remote.IRemoteDataManager;
import com.bravebex.gamesdk.core.data.remote.RemoteDataSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RemoteDataManager implements IRemoteDataManager {
    private static final String TAG = "RemoteDataManager";
    private static final int NOT_FOUND = 404;
    private static final RemoteDataManager INSTANCE = new RemoteDataManager();

    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** "type:openId" to the user id it is linked to. */
    private final Map<String, String> openIdLinks = new LinkedHashMap<>();
    private final Map<String, JSONObject> groups = new LinkedHashMap<>();
    private final Map<String, JSONObject> properties = new LinkedHashMap<>();
    private final List<JSONObject> chatMessages = new ArrayList<>();
    private String currentUid = "";
    private String chatUserId = null;
    private String appSecret = "";

    public static RemoteDataManager getInstance() {
        return INSTANCE;
    }

    private static byte[] bytes(Object json) {
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    private JSONObject currentUser() {
        JSONObject user = users.get(currentUid);
        return user == null ? new JSONObject() : user;
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
    }

    /** Page pageNum (from 1) of pageSize items; a page size of 0 or less gives all. */
    private static JSONArray page(List<?> items, int pageNum, int pageSize) {
        JSONArray array = new JSONArray();
        int from = pageSize > 0 ? Math.max(pageNum - 1, 0) * pageSize : 0;
        int to = pageSize > 0 ? Math.min(from + pageSize, items.size()) : items.size();
        for (int i = from; i < to; i++) {
            array.put(items.get(i));
        }
        return array;
    }

    // ---------- Set-up: RemoteDataSdk.init, setRemoteAppSecret ----------

    @Override
    public void init(Activity activity, String appId, String appKey) {
        Log.i(TAG, "init: " + appId);
    }

    @Override
    public void setRemoteAppSecret(String secret) {
        appSecret = secret;
    }

    // ---------- User data ----------

    /** The user's levels and data, stored under the user id, who becomes current. */
    @Override
    public void postUserData(String appUserId, String levelName, String curLevel, String specLevel, String unlockLevel, TreeMap data) {
        JSONObject user = users.containsKey(appUserId) ? users.get(appUserId) : new JSONObject();
        put(user, "userId", appUserId);
        put(user, "levelName", levelName);
        put(user, "curLevel", curLevel);
        put(user, "specLevel", specLevel);
        put(user, "unlockLevel", unlockLevel);
        if (data != null) {
            for (Object entry : data.entrySet()) {
                Map.Entry<?, ?> pair = (Map.Entry<?, ?>) entry;
                put(user, String.valueOf(pair.getKey()), pair.getValue());
            }
        }
        users.put(appUserId, user);
        currentUid = appUserId;
        RemoteDataSdk.onPostUserData(true, 0);
    }

    private void loadUser(String uid) {
        if (uid == null || !users.containsKey(uid)) {
            RemoteDataSdk.onGetUserData(false, NOT_FOUND);
            return;
        }
        currentUid = uid;
        RemoteDataSdk.onGetUserData(true, 0);
    }

    @Override
    public void getUserDataByUid(String userId) {
        loadUser(userId);
    }

    /** The user linked to that open id of that login type. */
    @Override
    public void getUserDataByOpenId(int loginType, String openId) {
        loadUser(openIdLinks.get(loginType + ":" + openId));
    }

    /** The user the JSON names, else the current one. */
    @Override
    public void deleteUserData(String json) {
        String uid = parse(json).optString("userId", currentUid);
        if (users.remove(uid) == null) {
            RemoteDataSdk.onDeleteUserData(false, NOT_FOUND);
            return;
        }
        openIdLinks.values().removeIf(uid::equals);
        if (uid.equals(currentUid)) {
            currentUid = "";
        }
        RemoteDataSdk.onDeleteUserData(true, 0);
    }

    /** Links the open id of that login type to the user (the current one if none is named). */
    @Override
    public void linkUserWithOpenId(String userId, int loginType, String openId) {
        String uid = userId == null || userId.isEmpty() ? currentUid : userId;
        if (!users.containsKey(uid)) {
            RemoteDataSdk.onLinkUserWithOpenId(false, NOT_FOUND);
            return;
        }
        openIdLinks.put(loginType + ":" + openId, uid);
        RemoteDataSdk.onLinkUserWithOpenId(true, 0);
    }

    /** Drops the user's open id of that login type. */
    @Override
    public void unlinkUserWithOpenId(String userId, int loginType) {
        String uid = userId == null || userId.isEmpty() ? currentUid : userId;
        boolean removed = openIdLinks.entrySet().removeIf(e -> e.getValue().equals(uid) && e.getKey().startsWith(loginType + ":"));
        RemoteDataSdk.onUnlinkUserWithOpenId(removed, removed ? 0 : NOT_FOUND);
    }

    /** The current user's open id of that login type. */
    @Override
    public String getOpenId(int loginType) {
        for (Map.Entry<String, String> link : openIdLinks.entrySet()) {
            if (link.getValue().equals(currentUid) && link.getKey().startsWith(loginType + ":")) {
                return link.getKey().substring(link.getKey().indexOf(':') + 1);
            }
        }
        return "";
    }

    // ---------- The current user's typed values ----------

    /** getUid reads the key "userId". */
    @Override
    public String getStringValue(String key) {
        return "userId".equals(key) ? currentUid : currentUser().optString(key, "");
    }

    @Override
    public String getMetaData(String key) {
        return currentUser().optString(key, "");
    }

    @Override
    public String getProperty(String key) {
        return currentUser().optString(key, "");
    }

    @Override
    public boolean getBooleanValue(String key) {
        return currentUser().optBoolean(key, false);
    }

    @Override
    public double getDoubleValue(String key) {
        return currentUser().optDouble(key, 0d);
    }

    @Override
    public int getIntValue(String key) {
        return currentUser().optInt(key, 0);
    }

    @Override
    public long getLongValue(String key) {
        return currentUser().optLong(key, 0L);
    }

    // ---------- Rank and events ----------

    private void rank(int max, int pos, boolean byGroup) {
        List<JSONObject> ranked = new ArrayList<>();
        for (JSONObject user : users.values()) {
            if (!byGroup || sharesAGroup(user.optString("userId"))) {
                ranked.add(user);
            }
        }
        ranked.sort((a, b) -> Integer.compare(b.optInt("curLevel", 0), a.optInt("curLevel", 0)));
        JSONArray result = new JSONArray();
        for (int i = Math.max(pos, 0); i < ranked.size() && result.length() < max; i++) {
            JSONObject row = new JSONObject();
            put(row, "rank", i + 1);
            put(row, "userId", ranked.get(i).optString("userId"));
            put(row, "curLevel", ranked.get(i).optString("curLevel"));
            result.put(row);
        }
        RemoteDataSdk.onGetRankData(true, 0, bytes(result));
    }

    private boolean sharesAGroup(String uid) {
        for (JSONObject group : groups.values()) {
            JSONObject members = group.optJSONObject("members");
            if (members.has(uid) && members.has(currentUid)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void getRankData(int max, int pos, boolean byGroup) {
        rank(max, pos, byGroup);
    }

    @Override
    public void getRankData(int max, int pos, String items, boolean byGroup) {
        rank(max, pos, byGroup);
    }

    @Override
    public void getRankData(int max, int pos, String items, boolean byGroup, int sort, boolean byPosition) {
        rank(max, pos, byGroup);
    }

    /** No event is stored here. */
    @Override
    public void getEventStatus() {
        JSONObject status = new JSONObject();
        put(status, "events", new JSONArray());
        RemoteDataSdk.onGetEventStatus(true, 0, bytes(status));
    }

    // ---------- Groups ----------

    private JSONObject members(JSONObject group) {
        return group.optJSONObject("members");
    }

    private List<JSONObject> groupsWhere(java.util.function.Predicate<JSONObject> test) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject group : groups.values()) {
            if (test.test(group)) {
                found.add(group);
            }
        }
        return found;
    }

    /** Named by key, owned by the visitor. */
    @Override
    public void createGroup(String name, String ownerId, String metaJson, String optJson, int playerId, String token) {
        JSONObject group = new JSONObject();
        String id = "group-" + (groups.size() + 1);
        put(group, "id", id);
        put(group, "name", name);
        put(group, "owner", ownerId);
        put(group, "meta", metaJson);
        put(group, "opt", optJson);
        JSONObject members = new JSONObject();
        put(members, ownerId, "owner");
        put(group, "members", members);
        put(group, "applications", new JSONArray());
        groups.put(id, group);
        RemoteDataSdk.onCreateGroup(true, 0, bytes(group));
    }

    @Override
    public void editGroup(String groupId, String visitorId, String metaJson, String optJson, String extraJson, int playerId, String token) {
        JSONObject group = groups.get(groupId);
        if (group == null) {
            RemoteDataSdk.onEditGroup(false, NOT_FOUND, RemoteDataSdk.EMPTY_BYTES);
            return;
        }
        put(group, "meta", metaJson);
        put(group, "opt", optJson);
        put(group, "extra", extraJson);
        RemoteDataSdk.onEditGroup(true, 0, bytes(group));
    }

    @Override
    public void joinGroup(String groupId, String userId) {
        JSONObject group = groups.get(groupId);
        if (group == null) {
            RemoteDataSdk.onJoinGroup(false, NOT_FOUND, RemoteDataSdk.EMPTY_BYTES);
            return;
        }
        put(members(group), userId, "member");
        RemoteDataSdk.onJoinGroup(true, 0, bytes(group));
    }

    @Override
    public void leaveGroup(String groupId, String userId) {
        JSONObject group = groups.get(groupId);
        if (group == null || members(group).remove(userId) == null) {
            RemoteDataSdk.onLeaveGroup(false, NOT_FOUND, RemoteDataSdk.EMPTY_BYTES);
            return;
        }
        RemoteDataSdk.onLeaveGroup(true, 0, bytes(group));
    }

    /** The groups the user is a member of. */
    @Override
    public void getGroupByUserId(String userId) {
        RemoteDataSdk.onGetGroupByUserId(true, 0, bytes(new JSONArray(groupsWhere(g -> members(g).has(userId)))));
    }

    /** The groups whose name holds the text. */
    @Override
    public void searchGroups(String key, String text) {
        String query = text == null || text.isEmpty() ? key : text;
        RemoteDataSdk.onSearchGroups(true, 0, bytes(new JSONArray(groupsWhere(g -> g.optString("name").contains(query)))));
    }

    /** The groups the current user is not in. */
    @Override
    public void recommendGroups(String key) {
        RemoteDataSdk.onRecommendGroups(true, 0, bytes(new JSONArray(groupsWhere(g -> !members(g).has(currentUid)))));
    }

    @Override
    public void getGroupConfig() {
        JSONObject config = new JSONObject();
        put(config, "groupCount", groups.size());
        RemoteDataSdk.onGetGroupConfig(true, 0, bytes(config));
    }

    /** User id to role. */
    @Override
    public void getGroupMembers(String groupId) {
        JSONObject group = groups.get(groupId);
        if (group == null) {
            RemoteDataSdk.onGetGroupMembers(false, NOT_FOUND, RemoteDataSdk.EMPTY_BYTES);
            return;
        }
        RemoteDataSdk.onGetGroupMembers(true, 0, bytes(members(group)));
    }

    /** Sets a member's role; false when the group or the member is unknown. */
    private JSONObject setRole(String groupId, String userId, String role) {
        JSONObject group = groups.get(groupId);
        if (group == null || !members(group).has(userId)) {
            return null;
        }
        put(members(group), userId, role);
        return group;
    }

    @Override
    public void assignRole(String groupId, String targetUserId, String newRole, String operatorId) {
        JSONObject group = setRole(groupId, targetUserId, newRole);
        RemoteDataSdk.onAssignRole(group != null, group != null ? 0 : NOT_FOUND, group != null ? bytes(group) : RemoteDataSdk.EMPTY_BYTES);
    }

    /** The target takes the role and the ownership; the operator becomes a member. */
    @Override
    public void transferRole(String groupId, String targetUserId, String newRole, String operatorId) {
        JSONObject group = setRole(groupId, targetUserId, newRole);
        if (group != null) {
            put(group, "owner", targetUserId);
            setRole(groupId, operatorId, "member");
        }
        RemoteDataSdk.onTransferRole(group != null, group != null ? 0 : NOT_FOUND, group != null ? bytes(group) : RemoteDataSdk.EMPTY_BYTES);
    }

    /** The target is a plain member again. */
    @Override
    public void deleteRole(String groupId, String targetUserId, String roleName) {
        JSONObject group = setRole(groupId, targetUserId, "member");
        RemoteDataSdk.onDeleteRole(group != null, group != null ? 0 : NOT_FOUND, group != null ? bytes(group) : RemoteDataSdk.EMPTY_BYTES);
    }

    @Override
    public void kickPlayer(String groupId, String operatorId, String targetUserId) {
        JSONObject group = groups.get(groupId);
        if (group == null || members(group).remove(targetUserId) == null) {
            RemoteDataSdk.onKickPlayer(false, NOT_FOUND, RemoteDataSdk.EMPTY_BYTES);
            return;
        }
        RemoteDataSdk.onKickPlayer(true, 0, bytes(group));
    }

    /** Joining needs no approval here, so the list stays empty. */
    @Override
    public void getApplyList(String groupId, String cmd, int pageNum, int pageSize) {
        JSONObject group = groups.get(groupId);
        if (group == null) {
            RemoteDataSdk.onGetApplyList(false, NOT_FOUND, RemoteDataSdk.EMPTY_BYTES);
            return;
        }
        RemoteDataSdk.onGetApplyList(true, 0, bytes(group.optJSONArray("applications")));
    }

    /** The applicant becomes a member. */
    @Override
    public void approveApplication(String groupId, String targetUserId, String operatorId, long msgId) {
        JSONObject group = groups.get(groupId);
        if (group == null) {
            RemoteDataSdk.onApproveApplication(false, NOT_FOUND, RemoteDataSdk.EMPTY_BYTES);
            return;
        }
        put(members(group), targetUserId, "member");
        RemoteDataSdk.onApproveApplication(true, 0, bytes(group));
    }

    @Override
    public void rejectApplication(String groupId, String targetUserId, String operatorId, long msgId) {
        JSONObject group = groups.get(groupId);
        RemoteDataSdk.onRejectApplication(group != null, group != null ? 0 : NOT_FOUND, group != null ? bytes(group) : RemoteDataSdk.EMPTY_BYTES);
    }

    // ---------- Group chat ----------

    @Override
    public void connectToGroupChat(String key, String userId, boolean autoSave) {
        chatUserId = userId;
        RemoteDataSdk.onGroupChatConnectStatus(true, 0);
    }

    @Override
    public void disconnectFromGroupChat() {
        chatUserId = null;
        RemoteDataSdk.onGroupChatConnectStatus(false, 0);
    }

    @Override
    public void clearGroupChatCredentials() {
        chatUserId = null;
    }

    /** A JSON message (its "type" defaults to 0) or plain text. */
    @Override
    public void sendGroupChatMessage(String message) {
        if (chatUserId == null) {
            RemoteDataSdk.onGroupChatMessageSent(false, 401);
            return;
        }
        JSONObject json = parse(message);
        if (json.length() == 0) {
            put(json, "text", message);
        }
        if (!json.has("type")) {
            put(json, "type", 0);
        }
        put(json, "from", chatUserId);
        chatMessages.add(json);
        RemoteDataSdk.onGroupChatMessageSent(true, 0);
        RemoteDataSdk.onGroupChatMessageReceived(bytes(json));
    }

    /** The last messages of that type, at most count. */
    @Override
    public void getGroupChatMessagesByType(int type, int count) {
        List<JSONObject> ofType = new ArrayList<>();
        for (JSONObject message : chatMessages) {
            if (message.optInt("type") == type) {
                ofType.add(message);
            }
        }
        List<JSONObject> last = count > 0 && ofType.size() > count ? ofType.subList(ofType.size() - count, ofType.size()) : ofType;
        RemoteDataSdk.onGetGroupChatMessagesByType(true, 0, bytes(new JSONArray(last)));
    }

    // ---------- UGP properties ----------

    /** The property's JSON, given an id. */
    @Override
    public void createUGPProperty(String data) {
        JSONObject property = parse(data);
        String id = "property-" + (properties.size() + 1);
        put(property, "id", id);
        put(property, "claims", new JSONArray());
        properties.put(id, property);
        RemoteDataSdk.onCreateUGPProperty(true, 0, bytes(property));
    }

    @Override
    public void claimUGPProperty(String propertyId, String userId) {
        JSONObject property = properties.get(propertyId);
        if (property == null) {
            RemoteDataSdk.onClaimUGPProperty(false, NOT_FOUND, RemoteDataSdk.EMPTY_BYTES);
            return;
        }
        property.optJSONArray("claims").put(userId);
        RemoteDataSdk.onClaimUGPProperty(true, 0, bytes(property));
    }

    /** The properties whose "groupId" is the group's. */
    @Override
    public void getUGPPropertiesByGroup(String groupId, int pageNum, int pageSize, int current) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject property : properties.values()) {
            if (groupId.equals(property.optString("groupId"))) {
                found.add(property);
            }
        }
        RemoteDataSdk.onGetUGPPropertiesByGroup(true, 0, bytes(page(found, pageNum, pageSize)));
    }

    @Override
    public void getUGPPropertyDetailsById(String propertyId) {
        JSONObject property = properties.get(propertyId);
        RemoteDataSdk.onGetUGPPropertyById(property != null, property != null ? 0 : NOT_FOUND,
                property != null ? bytes(property) : RemoteDataSdk.EMPTY_BYTES);
    }

    /** The user ids that claimed it. */
    @Override
    public void getUGPPropertyClaims(String propertyId, int pageNum, int pageSize) {
        JSONObject property = properties.get(propertyId);
        if (property == null) {
            RemoteDataSdk.onGetUGPPropertyClaims(false, NOT_FOUND, RemoteDataSdk.EMPTY_BYTES);
            return;
        }
        List<Object> claims = new ArrayList<>();
        JSONArray array = property.optJSONArray("claims");
        for (int i = 0; i < array.length(); i++) {
            claims.add(array.opt(i));
        }
        RemoteDataSdk.onGetUGPPropertyClaims(true, 0, bytes(page(claims, pageNum, pageSize)));
    }

    /** {"claimed": whether the user claimed it}. */
    @Override
    public void checkIfUGPPropertyClaimed(String propertyId, String userId) {
        JSONObject property = properties.get(propertyId);
        if (property == null) {
            RemoteDataSdk.onCheckIfUGPPropertyClaimed(false, NOT_FOUND, RemoteDataSdk.EMPTY_BYTES);
            return;
        }
        boolean claimed = false;
        JSONArray claims = property.optJSONArray("claims");
        for (int i = 0; i < claims.length(); i++) {
            claimed |= userId.equals(claims.optString(i));
        }
        JSONObject answer = new JSONObject();
        put(answer, "claimed", claimed);
        RemoteDataSdk.onCheckIfUGPPropertyClaimed(true, 0, bytes(answer));
    }
}
