/*
 * Callback that receives the error text when a connection attempt fails.
 */
package com.lorvavik.oksocketsdk.listener;

public interface IConnectErrorListener {
    /**
     * 连接错误时回调
     */
    void onConnectError(String error);
}
