/*
 * Callback that receives the error text of a failed reconnect attempt.
 */
package com.lorvavik.oksocketsdk.listener;

/**
 * 重连错误时回调
 */
public interface IReconnectErrorListener {
    void onReConnectError(String error);
}
