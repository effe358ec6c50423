package com.lorvavik.oksocketsdk.listener;

/**
 * 正在重连时回调
 */
public interface IReconnectingListener {
    /**
     * 正在重连中
     */
    void onReConnecting(int current);
}
