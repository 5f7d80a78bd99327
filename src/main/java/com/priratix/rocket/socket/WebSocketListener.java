/*
 * Callbacks a WebSocketWrapper forwards for connect, error, close and incoming text.
 */
package com.priratix.rocket.socket;

public interface WebSocketListener {
    void onConnect(String msg);
    void onConnectError(Throwable throwable);
    void onDisconnect(boolean isDisconnection);
    void onMessage(String msg);
}
