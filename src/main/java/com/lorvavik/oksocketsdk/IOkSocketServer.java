/*
 * Receives the state changes of the service's socket: connecting, connected, disconnect, timeout,
 * errors and the reconnect steps. Each method declares RemoteException, so whoever invokes it must
 * catch or pass it on.
 */
package com.lorvavik.oksocketsdk;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback through which {@link OkSocketService} reports the socket's connection state.
 */
public interface IOkSocketServer extends IInterface {

    void onConnected() throws RemoteException;

    void onDisConnect() throws RemoteException;

    void onTimeOut(long time) throws RemoteException;

    void onConnecting() throws RemoteException;

    void onConnectError(String cause) throws RemoteException;

    void onReConnect(int current) throws RemoteException;

    void onReConnectError(String cause) throws RemoteException;

    void onReConnectFaild() throws RemoteException;

    void onReConnecting(int current) throws RemoteException;

    void onReConnectAttempt(int current) throws RemoteException;
}
