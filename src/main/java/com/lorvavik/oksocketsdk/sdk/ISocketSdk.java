package com.lorvavik.oksocketsdk.sdk;

import android.content.Context;

import com.lorvavik.oksocketsdk.ISocketMessage;
import com.lorvavik.oksocketsdk.OkSocketConnectState;

/**
 * Connection state machine: connect only acts from DISCONNECT or CONNECT_FAILED, so repeated calls
 * while connecting or connected are ignored.
 */
public interface ISocketSdk {
    /**
     * 默认连接
     * @param context
     * @param url
     */
    void connect(Context context, String url);

    /**
     * 带有参数的方式连接
     * @param context
     * @param url
     * @param option
     */
    void connect(Context context, String url, OkSocketSdkOption option);

    /**
     *  断开连接
     */
    void disconnect(Context context);

    /**
     * 发送消息
     * @param eventName
     * @param message
     */
    void sendMessage(String eventName, String message);

    /**
     * 监听socket消息
     * @param methodName 方法名称
     */
    void onMessage(String methodName, ISocketMessage iSocketMessage);


    /**
     * 取消socket消息监听
     * @param methodName 方法名称
     */
    void offMessage(String methodName);

    /**
     * 获取连接状态
     */
    OkSocketConnectState getState();
}
