/*
 * Builds the JSON text for three remote calls: login with a resume token, logout, and a
 * room-message stream subscription. The envelope shape is left to the RPC helpers.
 */
package com.priratix.rocket;

import org.json.JSONException;
import org.json.JSONObject;

public class BasicRPC extends RPC {
    public static final String LOGIN = "login";
    public static final String LOGOUT = "logout";

    public static final String STREAM_ROOM_MESSAGES = "stream-room-messages";

    /**
     * params holds {"resume": token}; a put failure is only printed, and the request is still
     * built.
     */
    public static String loginByToken(int id, String token) {
        JSONObject params = new JSONObject();
        try {
            params.put("resume", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonObj = getRemoteMethodObject(id, LOGIN, params);
        return jsonObj.toString();
    }

    public static String logout(int id) {
        JSONObject jsonObj = getRemoteMethodObject(id, LOGOUT);
        return jsonObj.toString();
    }

    public static String subscribeRoomMessageEvent(String id, String roomId, Boolean isSubscribe) {
        JSONObject jsonObj = getRemoteSubscriptionObject(id, STREAM_ROOM_MESSAGES, roomId, isSubscribe);
        return jsonObj.toString();
    }

}
