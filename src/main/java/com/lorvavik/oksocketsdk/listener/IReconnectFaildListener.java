/*
 * Callback for reconnect failure, after which OkSocketSdk records CONNECT_FAILED.
 */
package com.lorvavik.oksocketsdk.listener;

/**
 * 重连失败时回调
 */
public interface IReconnectFaildListener {
    void onReConnectFailed();
}
