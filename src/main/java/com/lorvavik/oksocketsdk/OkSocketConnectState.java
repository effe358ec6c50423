/*
 * Five plain values with no data of their own; ordinal() follows declaration order.
 */
package com.lorvavik.oksocketsdk;

/**
 * States of the socket connection.
 */
public enum OkSocketConnectState {
    DISCONNECT,
    CONNECTING,
    CONNECTED,
    CONNECT_FAILED,
    RECONNECTING
}
