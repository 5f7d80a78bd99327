/*
 * Wraps a Java-WebSocket client that uses the RFC 6455 draft and starts connecting in the
 * constructor, relaying open, message, close and error events to an optional WebSocketListener.
 * Send writes only while the socket is open and reports whether it did.
 */
package com.priratix.rocket.socket;

import com.lorvatia.core.utils.Json2Bean;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketWrapper
{
    public String event; //事件標記
    public WebSocketClient wsClient; //wss連接

    public WebSocketWrapper(String argEvent, String url, final WebSocketListener listener)
    {
        event = argEvent;

        // connect() returns at once, and the callbacks run on the client's own thread rather than
        // the caller's.
        wsClient = new WebSocketClient(URI.create(url), new Draft_6455())
        {
            @Override
            public void onOpen(ServerHandshake handshakedata)
            {
                POS_Log("onOpen. " + Json2Bean.toJsonFromBean(handshakedata));

                //回調通知
                if (listener != null) listener.onConnect("");
            }

            @Override
            public void onMessage(String message)
            {
                POS_Log("onMessage. " + message);

                //回調通知
                if (listener != null) listener.onMessage(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote)
            {
                POS_Log("onClose. code=" + code + ",reason=" + reason + ",remote=" + remote);

                //回調通知
                if (listener != null) listener.onDisconnect(true);
            }

            @Override
            public void onError(Exception ex)
            {
                POS_Log("onError. " + ex.getMessage());

                //回調通知
                if (listener != null) listener.onConnectError(ex);
            }
        };

        wsClient.connect(); //連接wss
    }

    public void Close() //斷開連接
    {
        if (wsClient != null) wsClient.close();
    }

    public boolean Send(String message) //傳送wss
    {
        // Before the handshake completes or after a close, nothing is sent or queued and false is
        // returned.
        if (wsClient != null && wsClient.isOpen())
        {
            wsClient.send(message);
            return true;
        }
        else
            return false;
    }

    /**
     * The body is empty, but callers still build their arguments, including the JSON conversion of
     * the handshake in onOpen.
     */
    private void POS_Log(String message)
    {
        //日誌輸出已停用
    }
}
