package com.lorvavik.oksocketsdk.listener;

/**
 * socket连接成功回调
 */
public interface IConnectListener {

    /**
     * 连接成功回调
     */
    void onConnect();
}
