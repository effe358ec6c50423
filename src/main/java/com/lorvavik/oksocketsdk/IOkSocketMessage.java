/*
 * The client passes one instance per subscribed header to IOkSocketClient.onMessage; call declares
 * RemoteException, so whoever invokes it must handle that.
 */
package com.lorvavik.oksocketsdk;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback of one socket event: the service calls it with the event's first argument as text.
 */
public interface IOkSocketMessage extends IInterface {

    void call(String result) throws RemoteException;
}
