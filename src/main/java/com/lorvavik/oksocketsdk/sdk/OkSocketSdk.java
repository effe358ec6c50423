/*
 * Client-side facade over a bound Android service. A single shared instance binds OkSocketService,
 * gets its IOkSocketClient binder and forwards connect, send and message-subscription calls to it.
 * The connection is issued directly when the service is already bound; otherwise
 * onServiceConnected issues it after bindService succeeds, using the url and option stored by
 * connect. The service reports lifecycle events through a registered IOkSocketServer, which calls
 * the matching listener and updates mState. Message handlers are kept in a map and replayed
 * whenever a connection is issued.
 */
package com.lorvavik.oksocketsdk.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.lorvavik.oksocketsdk.IOkSocketClient;
import com.lorvavik.oksocketsdk.IOkSocketMessage;
import com.lorvavik.oksocketsdk.IOkSocketServer;
import com.lorvavik.oksocketsdk.ISocketMessage;
import com.lorvavik.oksocketsdk.OkSocketConnectState;
import com.lorvavik.oksocketsdk.OkSocketLogUtil;
import com.lorvavik.oksocketsdk.OkSocketService;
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

import java.util.HashMap;
import java.util.Map;

/**
 * Implements both the messaging API and listener registration. The constructor is private, so the
 * only way to get an instance is getInstance.
 */
public class OkSocketSdk implements ISocketSdk, ISocketConnectState {

    /**
     * Binder proxy set in onServiceConnected. It stays null until the first bind completes, and
     * calls that need it do nothing while it is null.
     */
    private IOkSocketClient mIOkSocket;
    /**
     * Url and options of the latest connect, read again by onServiceConnected to issue the
     * connection once the bind completes.
     */
    private String mUrl;
    /**
     * Cleared by disconnect; connect then substitutes default-built options unless new ones are
     * passed in.
     */
    private OkSocketSdkOption mOption;
    /**
     * Gates connect: only DISCONNECT and CONNECT_FAILED accept a new connection. The server
     * callbacks move the state to CONNECTED, RECONNECTING and back.
     */
    private OkSocketConnectState mState = OkSocketConnectState.DISCONNECT;
    private static OkSocketSdk mOkSocketManager;

    /**
     * True from a successful bindService until disconnect unbinds. It decides whether connect
     * binds first or calls the service directly.
     */
    private boolean isBindService = false;

    /**
     * Handlers registered through onMessage; replayed in onServiceConnected.
     */
    private Map<String, ISocketMessage> iSocketMessageMap = new HashMap<>();

    /**
     * One handler per event kind, called from the IOkSocketServer callbacks; a null field means
     * that event is ignored.
     */
    private IConnectListener iConnectListener;
    private IConnectErrorListener iConnectErrorListener;
    private IConnectTimeoutListener iConnectTimeoutListener;
    private IConnectingListener iConnectingListener;
    private IDisconnectListener iDisconnectListener;
    private IReconnectListener iReconnectListener;
    private IReconnectAttemptListener iReconnectAttemptListener;
    private IReconnectErrorListener iReconnectErrorListener;
    private IReconnectFaildListener iReconnectFaildListener;
    private IReconnectingListener iReconnectingListener;

    private OkSocketSdk() {}

    /**
     * Creation happens only inside the lock after a second null check, so concurrent first calls
     * create one instance.
     */
    public static OkSocketSdk getInstance() {
        if (mOkSocketManager == null) {
            synchronized (OkSocketSdk.class) {
                if (mOkSocketManager == null) {
                    mOkSocketManager = new OkSocketSdk();
                }
            }
        }
        return mOkSocketManager;
    }

    @Override
    public void connect(Context context, String url) {
        // Any other state ignores the call; for example, a connect while CONNECTING or
        // RECONNECTING does nothing.
        if (OkSocketConnectState.CONNECT_FAILED == getConnectState() || OkSocketConnectState.DISCONNECT == getConnectState()) {
            // Set before binding, so a repeated connect during the asynchronous bind is ignored.
            setConnectState(OkSocketConnectState.CONNECTING);
            final OkSocketSdkOption option = mOption == null ? new OkSocketSdkOption.Builder().build() : mOption;
            this.mOption = option;
            this.mUrl = url;
            // If the service is bound but onServiceConnected has not run yet, mIOkSocket is null
            // and nothing happens here. The pending onServiceConnected then connects using mUrl
            // and mOption.
            if (isBindService) {
                if (mIOkSocket != null) {
                    try {
                        // 通过服务连接
                        mIOkSocket.connect(url, option.getReconnect(), mOption.getReconectInterval(), mOption.getReconnectMax(), mOption.getHeaders());
                        // The service's new socket starts without handlers, so they are replayed
                        // as on a bind.
                        for (String key : iSocketMessageMap.keySet()) {
                            onSocketMessage(mIOkSocket, key, iSocketMessageMap.get(key));
                        }
                    } catch (RemoteException e) {
                        // Marking failure lets a later connect call pass the state check and
                        // retry.
                        setConnectState(OkSocketConnectState.CONNECT_FAILED);
                        e.printStackTrace();
                    }
                }
            } else {
                // 绑定服务
                isBindService = context.bindService(new Intent(context, OkSocketService.class), mConnection, Context.BIND_AUTO_CREATE);
                // The bind failed immediately, so no onServiceConnected will follow; the caller is
                // told and the state allows a retry.
                if (!isBindService) {
                    if (iConnectErrorListener != null) {
                        iConnectErrorListener.onConnectError("bind service error");
                    }
                    setConnectState(OkSocketConnectState.CONNECT_FAILED);
                }
            }
        }
    }

    @Override
    public void connect(Context context, String url, OkSocketSdkOption option) {
        // The option is stored before the state check, so it is kept even when connect ignores
        // this call and is used by the next accepted connect.
        this.mOption = option;
        connect(context, url);
    }

    @Override
    public void disconnect(Context context) {
        // Clearing mOption also stops a still-pending onServiceConnected from issuing a
        // connection.
        setConnectState(OkSocketConnectState.DISCONNECT);
        mOption = null;
        // Each step has its own try, so a failing remote disconnect still lets unbindService run.
        // Resetting isBindService makes the next connect bind again.
        if (mConnection != null && isBindService) {
            try {
                if (mIOkSocket != null) {
                    mIOkSocket.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                context.unbindService(mConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
            isBindService = false;
        }
    }

    @Override
    public void sendMessage(String eventName, String message) {
        // Without a bound proxy the message is dropped; a RemoteException is only printed.
        if (mIOkSocket != null) {
            try {
                mIOkSocket.sendMessage(eventName, message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMessage(final String methodName, final ISocketMessage iSocketMessage) {
        // Handlers are always kept in the map so a rebind replays them; after binding they also
        // register straight with the service.
        iSocketMessageMap.put(methodName, iSocketMessage);
        if (mIOkSocket != null) {
            onSocketMessage(mIOkSocket, methodName, iSocketMessage);
        }
    }

    @Override
    public void offMessage(String methodName) {
        // Removes the handler from the map and unregisters it in the service.
        iSocketMessageMap.remove(methodName);
        // The map entry is removed before the remote call, so the handler is not replayed later
        // even if unregistering fails.
        if (mIOkSocket != null) {
            try {
                mIOkSocket.offMessage(methodName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public OkSocketConnectState getState() {
        return getConnectState();
    }

    @Override
    public void setConnectListener(IConnectListener iConnectListener) {
        this.iConnectListener = iConnectListener;
    }

    @Override
    public void setConnectErrorListener(IConnectErrorListener iConnectErrorListener) {
        this.iConnectErrorListener = iConnectErrorListener;
    }

    @Override
    public void setConnectTimeoutListener(IConnectTimeoutListener iConnectTimeoutListener) {
        this.iConnectTimeoutListener = iConnectTimeoutListener;
    }

    @Override
    public void setConnectingListener(IConnectingListener iConnectingListener) {
        this.iConnectingListener = iConnectingListener;
    }

    @Override
    public void setDisconnectListener(IDisconnectListener iDisconnectListener) {
        this.iDisconnectListener = iDisconnectListener;
    }

    @Override
    public void setReconnectListener(IReconnectListener iReconnectListener) {
        this.iReconnectListener = iReconnectListener;
    }

    @Override
    public void setReconnectAttemptListener(IReconnectAttemptListener iReconnectAttemptListener) {
        this.iReconnectAttemptListener = iReconnectAttemptListener;
    }

    @Override
    public void setReconnectErrorListener(IReconnectErrorListener iReconnectErrorListener) {
        this.iReconnectErrorListener = iReconnectErrorListener;
    }

    @Override
    public void setReconnectFaildListener(IReconnectFaildListener iReconnectFaildListener) {
        this.iReconnectFaildListener = iReconnectFaildListener;
    }

    @Override
    public void setReconnectingListener(IReconnectingListener iReconnectingListener) {
        this.iReconnectingListener = iReconnectingListener;
    }

    /**
     * The service callbacks and the calling code both read and write mState; synchronizing on the
     * instance keeps each access atomic and visible.
     */
    private synchronized void setConnectState(OkSocketConnectState okSocketConnectState) {
        mState = okSocketConnectState;
    }

    private synchronized OkSocketConnectState getConnectState() {
        return mState;
    }

    /**
     * 设置返回来的回调函数
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            OkSocketLogUtil.d("onServiceConnected");
            // Wraps the service binder as the client interface used by every other method here.
            mIOkSocket = IOkSocketClient.Stub.asInterface(service);
            try {
                // The server callbacks are registered before connect is issued, so events produced
                // by that connection reach the listeners and update mState.
                mIOkSocket.registerServer(new IOkSocketServer() {
                    @Override
                    public void onConnected() throws RemoteException {
                        if (iConnectListener != null) {
                            // The listener fires only on the transition into CONNECTED, so
                            // repeated onConnected reports notify once.
                            if (OkSocketConnectState.CONNECTED != getConnectState()) {
                                iConnectListener.onConnect();
                            }
                        }
                        setConnectState(OkSocketConnectState.CONNECTED);
                    }

                    @Override
                    public void onDisConnect() throws RemoteException {
                        if (iDisconnectListener != null) {
                            iDisconnectListener.onDisConnect();
                        }
                        // DISCONNECT lets a later connect proceed again.
                        setConnectState(OkSocketConnectState.DISCONNECT);
                    }

                    @Override
                    public void onTimeOut(long time) throws RemoteException {
                        if (iConnectTimeoutListener != null) {
                            iConnectTimeoutListener.onTimeOut(time);
                        }
                        // Timeout, connect error and final reconnect failure all end in
                        // CONNECT_FAILED, which connect accepts for a retry.
                        setConnectState(OkSocketConnectState.CONNECT_FAILED);
                    }

                    @Override
                    public void onConnecting() throws RemoteException {
                        if (iConnectingListener != null) {
                            iConnectingListener.onConnecting();
                        }
                    }

                    @Override
                    public void onConnectError(String cause) throws RemoteException {
                        if (iConnectErrorListener != null) {
                            iConnectErrorListener.onConnectError(cause);
                        }
                        setConnectState(OkSocketConnectState.CONNECT_FAILED);
                    }

                    @Override
                    public void onReConnect(int current) throws RemoteException {
                        if (iReconnectListener != null) {
                            iReconnectListener.onReConnect(current);
                        }
                    }

                    @Override
                    public void onReConnectError(String cause) throws RemoteException {
                        if (iReconnectErrorListener != null) {
                            iReconnectErrorListener.onReConnectError(cause);
                        }
                    }

                    @Override
                    public void onReConnectFaild() throws RemoteException {
                        if (iReconnectFaildListener != null) {
                            iReconnectFaildListener.onReConnectFailed();
                        }
                        setConnectState(OkSocketConnectState.CONNECT_FAILED);
                    }

                    @Override
                    public void onReConnecting(int current) throws RemoteException {
                        if (iReconnectingListener != null) {
                            iReconnectingListener.onReConnecting(current);
                        }
                        // While RECONNECTING, connect calls are ignored until the service reports
                        // connected, disconnected or failed.
                        setConnectState(OkSocketConnectState.RECONNECTING);
                    }

                    @Override
                    public void onReConnectAttempt(int current) throws RemoteException {
                        if (iReconnectAttemptListener != null) {
                            iReconnectAttemptListener.onReconnectAttemp(current);
                        }
                    }

                    @Override
                    public IBinder asBinder() {
                        return null;
                    }
                });

                // Every connect sets mOption and only disconnect clears it, so a disconnect before
                // the bind completes stops the connection here.
                if (mIOkSocket !=null && mOption != null) {
                    // 通过服务连接
                    mIOkSocket.connect(mUrl, mOption.getReconnect(), mOption.getReconectInterval(), mOption.getReconnectMax(), mOption.getHeaders());

                    if (iSocketMessageMap != null) {
                        // The new connection starts without handlers, so every stored subscription
                        // is registered again.
                        for (String key : iSocketMessageMap.keySet()) {
                            onSocketMessage(mIOkSocket, key, iSocketMessageMap.get(key));
                        }
                    }
                }

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs; mIOkSocket keeps the old proxy and isBindService stays true.
            OkSocketLogUtil.d("onServiceDisconnected");
        }
    };


    /**
     * Adapts the caller's ISocketMessage to the IOkSocketMessage the service calls, forwarding
     * each result string. A null handler receives nothing, and a RemoteException while registering
     * is only printed.
     */
    private void onSocketMessage(IOkSocketClient iSocket, String methodName, final ISocketMessage iSocketMessage) {
        try {
            iSocket.onMessage(methodName, new IOkSocketMessage() {
                @Override
                public void call(String result) throws RemoteException {
                    if (iSocketMessage != null) {
                        iSocketMessage.call(result);
                    }
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
