package com.lorvavik.oksocketsdk.listener;

/**
 * 连接断开
 */
public interface IDisconnectListener {
    /**
     * 连接断开
     */
    void onDisConnect();
}
