/*
 * Callback for a connection timeout, given the time value the service reports.
 */
package com.lorvavik.oksocketsdk.listener;

public interface IConnectTimeoutListener {
    /**
     * 连接超时
     */
    void onTimeOut(long time);
}
