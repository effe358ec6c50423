/*
 * Declares the calls a client makes on the socket service over a binder, plus the Stub the service
 * extends to serve them. A client turns the service's IBinder into this interface with
 * Stub.asInterface and registers its IOkSocketServer state callback. It then connects, subscribes
 * per message header with onMessage and unsubscribes with offMessage.
 */
package com.lorvavik.oksocketsdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder interface of {@link OkSocketService}: connect, send, listen and register the state callback.
 */
public interface IOkSocketClient extends IInterface {

    void connect(String address, boolean reconnection, long reconnectionDelay,
                 int reconnectionAttempts, Map prop) throws RemoteException;

    void disconnect() throws RemoteException;

    void sendMessage(String msgHeader, String msgContent) throws RemoteException;

    void onMessage(String msgHeader, IOkSocketMessage message) throws RemoteException;

    void offMessage(String msgHeader) throws RemoteException;

    void registerServer(IOkSocketServer callback) throws RemoteException;

    /**
     * The service's side of the binder. The callbacks handed over carry no binder of their own
     * (asBinder() is null), so the interface is served within the service's process only.
     */
    abstract class Stub extends Binder implements IOkSocketClient {

        private static final String DESCRIPTOR = "com.lorvavik.oksocketsdk.IOkSocketClient";

        public Stub() {
            // Registering this object under the descriptor is what lets queryLocalInterface in
            // asInterface hand back this same instance within the process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local interface behind the binder, or null for a binder of another process.
         */
        public static IOkSocketClient asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Any other interface behind the binder fails this check, so the caller gets null
            // instead of a ClassCastException.
            if (iin instanceof IOkSocketClient) {
                return (IOkSocketClient) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
