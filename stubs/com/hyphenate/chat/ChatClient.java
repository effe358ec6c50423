// Stand-in for the Easemob customer-service SDK: the client. It sets up locally; the server is never reached, so login ends in onError and no connection is made.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMError;
import com.hyphenate.helpdesk.callback.Callback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatClient {
    public static class Options {
        private String appkey;
        private String tenantId;

        public Options setAppkey(String appkey) {
            this.appkey = appkey;
            return this;
        }

        public Options setTenantId(String tenantId) {
            this.tenantId = tenantId;
            return this;
        }
    }

    public interface ConnectionListener {
        void onConnected();

        void onDisconnected(int errorcode);
    }

    private static final ChatClient instance = new ChatClient();
    private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private volatile boolean debugMode;

    public static ChatClient getInstance() {
        return instance;
    }

    /** Local set-up only: true once a context is given. */
    public boolean init(Context context, Options options) {
        return context != null;
    }

    public void setDebugMode(boolean debug) {
        this.debugMode = debug;
    }

    public void addConnectionListener(ConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public ChatManager chatManager() {
        return ChatManager.getInstance();
    }

    public void login(String username, String password, Callback callback) {
        if (callback != null) {
            callback.onError(EMError.SERVER_NOT_REACHED, EMError.SERVER_NOT_REACHED_TEXT);
        }
    }

    /** No session was ever opened, so there is nothing to close: the local logout succeeds. */
    public void logout(boolean unbindToken, Callback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
