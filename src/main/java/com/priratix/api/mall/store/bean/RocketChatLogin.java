/*
 * Serializable chat session record holding a server and an auth token. It also holds the user's
 * id, name, email, status and type, and one channel's id and name.
 */
package com.priratix.api.mall.store.bean;

import java.io.Serializable;

public class RocketChatLogin implements Serializable {


    public String server;
    public String authToken;
    public String userId;
    public String username;
    public String email;
    public String userStatus;
    public String userType;
    public String channelId;
    public String channelName;

}
