/*
 * Callback signalling that the service has begun connecting the socket.
 */
package com.lorvavik.oksocketsdk.listener;

public interface IConnectingListener {
    /**
     * 正在连接中
     */
    void onConnecting();
}
