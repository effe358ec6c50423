/*
 * Callback that receives the current attempt number for each reconnect attempt.
 */
package com.lorvavik.oksocketsdk.listener;

public interface IReconnectAttemptListener {
    /**
     * 重连尝试中
     */
    void onReconnectAttemp(int current);
}
