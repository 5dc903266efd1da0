/*
 * Robolectric tests of RemoteDataSdk against the backend that TestApp provides. Setup starts the
 * app and records every engine callback as an array of its arguments. In those arrays index 0 is
 * the success flag, index 1 a status such as 404, and index 2 a UTF-8 byte payload, mostly JSON.
 * Each test chains calls so that later ones read state made by earlier ones: user data with
 * open-ID links and ranking, groups with roles, chat, and claimable properties.
 */
package com.bravebex.gamesdk.core.data.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.cpp.TestApp;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class RemoteDataSdkTest {
    private List<Object[]> engine;

    @Before
    public void start() {
        TestApp.start();
        engine = TestApp.recordEngine();
    }

    /**
     * Returns the arguments of the newest recorded call of that callback.
     */
    private Object[] last(String callback) {
        return TestApp.last(engine, callback);
    }

    /**
     * Decodes index 2 of the newest call as UTF-8 text.
     */
    private String payload(String callback) {
        return new String((byte[]) last(callback)[2], StandardCharsets.UTF_8);
    }

    @Test
    public void userDataPostedComesBackAndLinksToAnOpenId() throws Exception {
        TreeMap<String, String> data = new TreeMap<>();
        data.put("coins", "250");
        data.put("sound", "true");
        // "forest" and "12" come back as levelName and curLevel, and the map values come back
        // typed: "250" as an int, "true" as a boolean.
        RemoteDataSdk.postUserData("user-1", "forest", "12", "0", "13", data);
        assertEquals(true, last("onPostUserData")[0]);
        // Links provider 2 to "open-abc", the pair that the next lookup uses.
        RemoteDataSdk.linkUserWithOpenId("user-1", 2, "open-abc");

        RemoteDataSdk.getUserDataByOpenId(2, "open-abc");
        assertEquals(true, last("onGetUserData")[0]);
        assertEquals("user-1", RemoteDataSdk.getUid());
        assertEquals(250, RemoteDataSdk.getIntValue("coins"));
        assertEquals(12L, RemoteDataSdk.getLongValue("curLevel"));
        assertTrue(RemoteDataSdk.getBooleanValue("sound"));
        assertEquals("forest", RemoteDataSdk.getStringValue("levelName"));
        assertEquals("open-abc", RemoteDataSdk.getOpenId(2));

        // After unlinking, the open-ID lookup fails while the lookup by uid still succeeds.
        RemoteDataSdk.unlinkUserWithOpenId("user-1", 2);
        RemoteDataSdk.getUserDataByOpenId(2, "open-abc");
        assertEquals(false, last("onGetUserData")[0]);
        RemoteDataSdk.getUserDataByUid("user-1");
        assertEquals(true, last("onGetUserData")[0]);
        // The ranking payload is a JSON array of users, here led by user-1.
        RemoteDataSdk.getRankData(10, 0, false);
        assertEquals("user-1", new JSONArray(payload("onGetRankData")).getJSONObject(0).getString("userId"));
        // After the delete, even the uid lookup fails.
        RemoteDataSdk.deleteUserData("{}");
        RemoteDataSdk.getUserDataByUid("user-1");
        assertEquals(false, last("onGetUserData")[0]);
    }

    @Test
    public void aGroupCanBeJoinedListedEditedAndLeft() throws Exception {
        RemoteDataSdk.createGroup("Night owls", "owner-1", "{}", "{}", 1, "token");
        // The id from the creation payload is the key for every later group call.
        String groupId = new JSONObject(payload("onCreateGroup")).getString("id");
        RemoteDataSdk.joinGroup(groupId, "user-2");
        assertEquals(true, last("onJoinGroup")[0]);
        RemoteDataSdk.getGroupByUserId("user-2");
        assertEquals(groupId, new JSONArray(payload("onGetGroupByUserId")).getJSONObject(0).getString("id"));
        RemoteDataSdk.searchGroups("", "owls");
        assertEquals(groupId, new JSONArray(payload("onSearchGroups")).getJSONObject(0).getString("id"));
        RemoteDataSdk.editGroup(groupId, "owner-1", "{\"motto\":\"late\"}", "{}", "{}", 1, "token");
        // The meta argument is stored and returned as the same JSON string.
        assertEquals("{\"motto\":\"late\"}", new JSONObject(payload("onEditGroup")).getString("meta"));
        RemoteDataSdk.assignRole(groupId, "user-2", "elder", "owner-1");
        RemoteDataSdk.getGroupMembers(groupId);
        assertEquals("elder", new JSONObject(payload("onGetGroupMembers")).getString("user-2"));
        RemoteDataSdk.leaveGroup(groupId, "user-2");
        assertEquals(true, last("onLeaveGroup")[0]);
        RemoteDataSdk.getGroupByUserId("user-2");
        // After leaving, the user's group list is the empty array "[]".
        assertEquals("[]", payload("onGetGroupByUserId"));

        RemoteDataSdk.joinGroup("no-such-group", "user-2");
        assertEquals(false, last("onJoinGroup")[0]);
        // An unknown group fails with 404 at index 1.
        assertEquals(404, last("onJoinGroup")[1]);
    }

    @Test
    public void aChatMessageSentIsListedByItsType() throws Exception {
        RemoteDataSdk.sendGroupChatMessage("{\"type\":1,\"text\":\"hi\"}");
        // Sending before connecting fails.
        assertEquals(false, last("onGroupChatMessageSent")[0]);
        RemoteDataSdk.connectToGroupChat("", "user-3", false);
        assertEquals(true, last("onGroupChatConnectStatus")[0]);
        RemoteDataSdk.sendGroupChatMessage("{\"type\":1,\"text\":\"hi\"}");
        // Non-JSON text is sent as well, and its result is the one checked next.
        RemoteDataSdk.sendGroupChatMessage("plain words");
        assertEquals(true, last("onGroupChatMessageSent")[0]);
        RemoteDataSdk.getGroupChatMessagesByType(1, 10);
        JSONArray messages = new JSONArray(payload("onGetGroupChatMessagesByType"));
        assertEquals("hi", messages.getJSONObject(messages.length() - 1).getString("text"));
        // The sender comes from the user given when connecting, not from the message.
        assertEquals("user-3", messages.getJSONObject(messages.length() - 1).getString("from"));
        RemoteDataSdk.disconnectFromGroupChat();
        assertEquals(false, last("onGroupChatConnectStatus")[0]);
    }

    @Test
    public void aPropertyCreatedCanBeClaimedAndItsClaimsListed() throws Exception {
        RemoteDataSdk.createUGPProperty("{\"groupId\":\"g-9\",\"name\":\"statue\"}");
        String propertyId = new JSONObject(payload("onCreateUGPProperty")).getString("id");
        RemoteDataSdk.claimUGPProperty(propertyId, "user-4");
        RemoteDataSdk.getUGPPropertyClaims(propertyId, 1, 10);
        // Claims are listed as a JSON array of user ids.
        assertEquals("[\"user-4\"]", payload("onGetUGPPropertyClaims"));
        RemoteDataSdk.checkIfUGPPropertyClaimed(propertyId, "user-4");
        assertTrue(new JSONObject(payload("onCheckIfUGPPropertyClaimed")).getBoolean("claimed"));
        // "g-9" is the groupId given in the property's creation JSON.
        RemoteDataSdk.getUGPPropertiesByGroup("g-9", 1, 10, 0);
        assertEquals("statue", new JSONArray(payload("onGetUGPPropertiesByGroup")).getJSONObject(0).getString("name"));

        RemoteDataSdk.claimUGPProperty("no-such-property", "user-4");
        assertEquals(false, last("onClaimUGPProperty")[0]);
        RemoteDataSdk.getUGPPropertyDetailsById("no-such-property");
        // The flag is cast to Boolean because the recorded arguments are Objects.
        assertFalse((Boolean) last("onGetUGPPropertyById")[0]);
    }
}
