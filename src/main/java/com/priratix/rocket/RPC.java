package com.priratix.rocket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Frames of the chat server's DDP websocket protocol: connect, method calls and subscriptions,
 * as JSON text.
 */
public class RPC {

    /**
     * {"msg":"connect","version":"1","support":["1"]}, the first frame after the socket opens.
     */
    public static String connectObject() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("msg", "connect");
            jsonObj.put("version", "1");
            jsonObj.put("support", new JSONArray().put("1"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    /**
     * A short random id for subscriptions, e.g. "3f2a9c1b".
     */
    public static String shortUUID() {
        return UUID.randomUUID().toString().substring(0, 8);
    }

    /**
     * {"msg":"method","method":method,"id":"<id>","params":[params]}.
     */
    public static JSONObject getRemoteMethodObject(int id, String method, JSONObject params) {
        JSONObject jsonObj = getRemoteMethodObject(id, method);
        try {
            jsonObj.put("params", new JSONArray().put(params));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    public static JSONObject getRemoteMethodObject(int id, String method) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("msg", "method");
            jsonObj.put("method", method);
            jsonObj.put("id", String.valueOf(id));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    /**
     * Subscribes to ("sub", with the stream name and [roomId, false]) or unsubscribes from ("unsub")
     * the stream under id.
     */
    public static JSONObject getRemoteSubscriptionObject(String id, String name, String roomId, Boolean isSubscribe) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("id", id);
            if (isSubscribe) {
                jsonObj.put("msg", "sub");
                jsonObj.put("name", name);
                jsonObj.put("params", new JSONArray().put(roomId).put(false));
            } else {
                jsonObj.put("msg", "unsub");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }
}
