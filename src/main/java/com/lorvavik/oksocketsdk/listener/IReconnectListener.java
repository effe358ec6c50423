/*
 * Callback that receives the count value the service passes on reconnect.
 */
package com.lorvavik.oksocketsdk.listener;

/**
 * 重连回调
 */
public interface IReconnectListener {
    void onReConnect(int count);
}
