/*
 * Socket message kinds that RocketChatService compares with an incoming msg, ignoring case. Every
 * constant has value 0, so toString gives strings such as "0_ping".
 */
package com.priratix.rocket;

public enum MessageType {
    PING("ping",0),
    PONG("pong",0),
    CONNECTED("connected",0),
    ADDED("added",0),
    RESULT("result",0),
    READY("ready",0),
    CHANGED("changed", 0),
    REMOVED("removed", 0),
    NOSUB("nosub", 0),
    OTHER("other", 0);
    // 成员变量
    public String name;
    public int value;
    // 构造方法
    private MessageType(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public int getValue() {
        return this.value;
    }


    @Override
    public String toString() {
        return value + "_" + name;
    }
}
