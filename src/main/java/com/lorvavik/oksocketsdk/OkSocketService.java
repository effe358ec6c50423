/*
 * Runs an Android bound service whose binder lets a client process open a single event socket,
 * send JSON messages, subscribe to named events and register one callback for connection events.
 * connect builds connection options, appends the headers to the address as a query string,
 * disconnects any earlier socket, attaches the lifecycle listeners and only then connects. The
 * binder methods and the listeners share mSocket and mCallback. Sending and subscribing do nothing
 * until connect has created a socket. Events that fire before registerServer, or whose callback
 * fails, only print a stack trace.
 */
package com.lorvavik.oksocketsdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.lorvavik.oksocketsdk.io.client.IO;
import com.lorvavik.oksocketsdk.io.client.Socket;
import com.lorvavik.oksocketsdk.io.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OkSocketService extends Service {

    /**
     * Current connection. It is null until the first connect and after onDestroy, and each binder
     * method skips its work while it is null.
     */
    private Socket mSocket;
    /**
     * Single remote listener for lifecycle events. Every use is wrapped in a catch, so calling it
     * while it is unset does not break event dispatch.
     */
    private IOkSocketServer mCallback;
    /**
     * Set in startSocketConnection and read only by the connect_error listener, which reports
     * errors only while this is 0.
     */
    private int mReconnectCount = 0;

    public OkSocketService() {
    }

    @Override
    public void onCreate() {
        OkSocketLogUtil.d("onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        OkSocketLogUtil.d("onDestroy");
        // With no socket there is no disconnect listener to notify the client, so the callback is
        // invoked directly. A failure here, including no registered callback, is caught.
        if (mSocket != null) {
            mSocket.disconnect();
            mSocket = null;
        } else {
            try {
                mCallback.onDisConnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        OkSocketLogUtil.d("onBind");
        // Each bind gets a new stub, but all stubs act on the same mSocket and mCallback fields of
        // this service.
        return new IOkSocketClient.Stub() {
            @Override
            public void connect(String address, boolean reconnection, long reconnectionDelay,
                                int reconnectionAttempts, Map prop) throws RemoteException {
                OkSocketLogUtil.d("url");
                try {
                    // A malformed address only prints a stack trace, so the caller gets no error
                    // back through the binder.
                    startSocketConnection(address, reconnection, reconnectionDelay,
                            reconnectionAttempts, prop);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void disconnect() throws RemoteException {
                OkSocketLogUtil.d("disconnect");
                // The socket object is kept, so later sendMessage, onMessage and offMessage still
                // act on it until connect replaces it.
                if (mSocket != null) {
                    mSocket.disconnect();
                }
            }

            @Override
            public void sendMessage(String msgHeader, String msgContent) throws
                    RemoteException {
                OkSocketLogUtil.i("sendMessage:" + msgContent);
                if (mSocket != null) {
                    try {
                        // msgContent must be the text of a JSON object. Null becomes "", which
                        // org.json rejects with JSONException, so such a message is dropped after
                        // printing the stack trace.
                        mSocket.emit(msgHeader, new JSONObject(msgContent == null ? "" : msgContent));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onMessage(String msgHeader, final IOkSocketMessage message)
                    throws RemoteException {
                OkSocketLogUtil.i("onMessage:" + msgHeader);
                if (mSocket != null) {
                    // The listener is bound to the current socket object. After another connect
                    // replaces mSocket, the client must call onMessage again to keep receiving
                    // that event.
                    mSocket.on(msgHeader, new Emitter.Listener() {
                        @Override
                        public void call(Object... args) {
                            try {
                                String ret = "";
                                // Only the first argument is forwarded, turned into text by
                                // String.valueOf, so a JSONObject arrives as its JSON text. With
                                // no arguments or a null first argument the client receives "".
                                if (args != null && args.length > 0 && args[0] != null) {
                                    ret = String.valueOf(args[0]);
                                }
                                message.call(ret);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            @Override
            public void offMessage(String msgHeader) throws RemoteException {
                OkSocketLogUtil.d("offMessage:" + msgHeader);
                if (mSocket != null) {
                    // This acts only on the current socket, so listeners on a socket that has
                    // already been replaced are not affected.
                    mSocket.off(msgHeader);
                }
            }

            @Override
            public void registerServer(IOkSocketServer callback) throws RemoteException {
                // A later registration replaces the earlier one, so only the most recent client
                // receives lifecycle callbacks.
                mCallback = callback;
            }
        };
    }

    @Override
    public boolean onUnbind(Intent intent) {
        OkSocketLogUtil.d("onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        OkSocketLogUtil.d("onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    private void startSocketConnection(final String address, boolean reconnection,
                                       long reconnectionDelay, int reconnectionAttempts,
                                       Map prop) throws URISyntaxException {
        // If reconnection is off, this is 0 regardless of reconnectionAttempts. For example,
        // reconnection true with 5 attempts stores 5, and reconnection false with 5 attempts
        // stores 0.
        mReconnectCount = reconnection ? reconnectionAttempts : 0;
        OkSocketSslOption option = new OkSocketSslOption();
        option.reconnection = reconnection;
        option.reconnectionDelay = reconnectionDelay;
        option.reconnectionDelayMax = reconnectionDelay;
        option.reconnectionAttempts = reconnectionAttempts;
        // The same map is sent as headers and, below, in the query string.
        option.headers = prop;

        // headers are also appended to the address as query parameters
        String finalAddress = address;
        // prop must be a HashMap with String keys and values, or the casts throw
        // ClassCastException out of the binder call. Pairs are appended as they are, without
        // encoding, so an address X with {token=abc} becomes X?token=abc& before the trim below.
        if (prop != null) {
            finalAddress += "?";
            Iterator iter = ((HashMap) prop).entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String) entry.getKey();
                String val = (String) entry.getValue();
                finalAddress += key + "=" + val + "&";
            }
        }
        // This removes only the final "&". An empty map therefore leaves the address ending in
        // "?".
        if (!TextUtils.isEmpty(finalAddress) && finalAddress.endsWith("&")) {
            finalAddress = finalAddress.substring(0, finalAddress.length() - 1);
        }
        OkSocketLogUtil.d("address:" + finalAddress);
        // Each connect call replaces mSocket; an earlier socket is disconnected first.
        if (mSocket != null) {
            mSocket.disconnect();
        }
        // Listeners are attached before connect() at the end, so events raised by the first
        // attempt reach them.
        mSocket = IO.socket(finalAddress, option);

        if (mSocket != null) {
            // Each lifecycle listener logs its first argument and forwards to mCallback inside a
            // catch. A missing callback or a dead client then costs only a stack trace.
            mSocket.on("connect", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    OkSocketLogUtil.d("EVENT_CONNECT:" + (args != null && args.length > 0 ? args[0] : ""));
                    try {
                        mCallback.onConnected();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            mSocket.on("disconnect", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    OkSocketLogUtil.e("EVENT_DISCONNECT:" + (args != null && args.length > 0 ?
                            args[0] : ""));
                    try {
                        mCallback.onDisConnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            mSocket.on("connecting", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    OkSocketLogUtil.d("EVENT_CONNECTING:" + (args != null && args.length > 0 ?
                            args[0] : ""));
                    try {
                        mCallback.onConnecting();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            mSocket.on("connect_error", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    OkSocketLogUtil.e("EVENT_CONNECT_ERROR:" + (args != null && args.length > 0 ?
                            args[0] : ""));
                    // The error is reported only when mReconnectCount is 0, which means
                    // reconnection is off or zero attempts were requested. For example, with
                    // reconnection on and 5 attempts it is suppressed here. The cause's toString
                    // is sent, or "unknown" when there is no cause.
                    if (args != null && args.length > 0 && args[0] != null) {
                        try {
                            if (mReconnectCount == 0) {
                                Exception e = (Exception) args[0];
                                mCallback.onConnectError(e.getCause() != null ? e.getCause().toString() : "unknown");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            mSocket.on("connect_timeout", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    OkSocketLogUtil.d("EVENT_CONNECT_TIMEOUT:" + (args != null && args.length > 0
                            ? args[0] : ""));
                    if (args != null && args.length > 0 && args[0] != null) {
                        try {
                            // The argument must be a boxed Long. Any other type throws
                            // ClassCastException, which is caught, so no callback is made.
                            long timeout = (long) args[0];
                            mCallback.onTimeOut(timeout);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            mSocket.on("reconnect", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    OkSocketLogUtil.d("EVENT_RECONNECT:" + (args != null && args.length > 0 ?
                            args[0] : ""));
                    if (args != null && args.length > 0 && args[0] != null) {
                        try {
                            // The argument must be a boxed Integer, or the cast fails inside the
                            // catch and the callback is skipped.
                            int count = (int) args[0];
                            mCallback.onReConnect(count);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            mSocket.on("reconnect_error", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    OkSocketLogUtil.e("EVENT_RECONNECT_ERROR:" + (args != null && args.length > 0 ? args[0] : ""));
                    if (args != null && args.length > 0 && args[0] != null) {
                        try {
                            Exception e = (Exception) args[0];
                            // Unlike connect_error, this is reported whatever mReconnectCount
                            // holds.
                            mCallback.onReConnectError(e.getCause() != null ? e.getCause().toString() : "unknown");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            mSocket.on("reconnect_failed", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    OkSocketLogUtil.e("EVENT_RECONNECT_FAILED:" + (args != null && args.length > 0 ? args[0] : ""));
                    // A missing callback ends in the catch below.
                    try {
                        mCallback.onReConnectFaild();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            mSocket.on("reconnect_attempt", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    OkSocketLogUtil.d("EVENT_RECONNECT_ATTEMPT:" + (args != null && args.length > 0
                            ? args[0] : ""));
                    if (args != null && args.length > 0 && args[0] != null) {
                        try {
                            int count = (int) args[0];
                            mCallback.onReConnectAttempt(count);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            mSocket.on("reconnecting", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    OkSocketLogUtil.d("EVENT_RECONNECTING:" + (args != null && args.length > 0 ?
                            args[0] : ""));
                    if (args != null && args.length > 0 && args[0] != null) {
                        try {
                            int count = (int) args[0];
                            mCallback.onReConnecting(count);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // This is started only after every listener above is registered.
            mSocket.connect();
        }
    }

}
