/*
 * Declares the registration side of the connection lifecycle, with one setter per callback
 * interface: connecting, connected, timeout, connect error, disconnect, and the reconnect stages
 * (attempt, reconnecting, reconnected, error, failed). Callers can register these before or after
 * connecting. OkSocketSdk invokes them from the server callbacks it receives from its service.
 */
package com.lorvavik.oksocketsdk.sdk;

import com.lorvavik.oksocketsdk.listener.IConnectErrorListener;
import com.lorvavik.oksocketsdk.listener.IConnectListener;
import com.lorvavik.oksocketsdk.listener.IConnectTimeoutListener;
import com.lorvavik.oksocketsdk.listener.IConnectingListener;
import com.lorvavik.oksocketsdk.listener.IDisconnectListener;
import com.lorvavik.oksocketsdk.listener.IReconnectAttemptListener;
import com.lorvavik.oksocketsdk.listener.IReconnectErrorListener;
import com.lorvavik.oksocketsdk.listener.IReconnectFaildListener;
import com.lorvavik.oksocketsdk.listener.IReconnectListener;
import com.lorvavik.oksocketsdk.listener.IReconnectingListener;

/**
 * In OkSocketSdk each setter stores a single field, so calling it again replaces the earlier
 * handler. Passing null silences that event, because every invocation first checks the field for
 * null.
 */
public interface ISocketConnectState {


    /**
     * socket连接成功回调
     */
    void setConnectListener(IConnectListener reConnectListener);

    /**
     * 连接错误时回调
     */
    void setConnectErrorListener(IConnectErrorListener reConnectListener);

    /**
     * 连接超时
     */
    void setConnectTimeoutListener(IConnectTimeoutListener reConnectListener);

    /**
     * 正在连接
     */
    void setConnectingListener(IConnectingListener reConnectListener);

    /**
     * 连接断开
     */
    void setDisconnectListener(IDisconnectListener reConnectListener);

    /**
     * 重连回调
     */
    void setReconnectListener(IReconnectListener reConnectListener);

    /**
     * 重连尝试中
     */
    void setReconnectAttemptListener(IReconnectAttemptListener reConnectListener);

    /**
     * 重连错误时回调
     */
    void setReconnectErrorListener(IReconnectErrorListener reConnectListener);

    /**
     * 重连失败时回调
     */
    void setReconnectFaildListener(IReconnectFaildListener reConnectListener);

    /**
     * 正在重连中
     */
    void setReconnectingListener(IReconnectingListener reConnectListener);
}
