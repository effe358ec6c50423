// Stand-in for the Xiaomi MIMC SDK: one chat user. The MIMC server is never reached: login fails and reports OFFLINE, the user stays offline and nothing is sent.
package com.xiaomi.mimc;

import com.xiaomi.mimc.common.MIMCConstant;

public class MIMCUser {
    /** Error code given to group handlers when the request cannot reach the server. */
    public static final int ERROR_NOT_REACHED = -1;
    private static final String NOT_REACHED = "MIMC server not reached";

    private final long appId;
    private final String appAccount;
    private final String cachePath;
    private final String resource;
    private MIMCTokenFetcher tokenFetcher;
    private MIMCOnlineStatusListener onlineStatusListener;
    private MIMCMessageHandler messageHandler;
    private MIMCUnlimitedGroupHandler unlimitedGroupHandler;

    private MIMCUser(long appId, String appAccount, String cachePath, String resource) {
        this.appId = appId;
        this.appAccount = appAccount;
        this.cachePath = cachePath;
        this.resource = resource;
    }

    public static MIMCUser newInstance(long appId, String appAccount, String cachePath) {
        return new MIMCUser(appId, appAccount, cachePath, null);
    }

    public static MIMCUser newInstance(long appId, String appAccount, String cachePath, String resource) {
        return new MIMCUser(appId, appAccount, cachePath, resource);
    }

    /**
     * The fetcher is stored but never called here, because login never contacts a server; the real
     * MIMC SDK asks it for a token when logging in.
     */
    public void registerTokenFetcher(MIMCTokenFetcher fetcher) {
        this.tokenFetcher = fetcher;
    }

    public void registerOnlineStatusListener(MIMCOnlineStatusListener listener) {
        this.onlineStatusListener = listener;
    }

    public void registerMessageHandler(MIMCMessageHandler handler) {
        this.messageHandler = handler;
    }

    public void registerUnlimitedGroupHandler(MIMCUnlimitedGroupHandler handler) {
        this.unlimitedGroupHandler = handler;
    }

    public boolean isOnline() {
        return false;
    }

    /** No token: the user never logged in to the server. */
    public String getToken() {
        return null;
    }

    /** The server is not reached: false, and the status listener is told OFFLINE. */
    public boolean login() {
        MIMCOnlineStatusListener listener = onlineStatusListener;
        if (listener != null) {
            listener.statusChange(MIMCConstant.OnlineStatus.OFFLINE, "connect", NOT_REACHED,
                    "login of " + appAccount + " failed");
        }
        return false;
    }

    /** Not online, so there is nothing to log out of. */
    public boolean logout() {
        return false;
    }

    /** Null: the message was not sent. */
    public String sendMessage(String toAppAccount, byte[] payload, boolean isStore) {
        return null;
    }

    public String sendGroupMessage(long groupId, byte[] payload, boolean isStore) {
        return null;
    }

    public String sendUnlimitedGroupMessage(long topicId, byte[] payload, boolean isStore) {
        return null;
    }

    public void createUnlimitedGroup(String topicName, Object obj) {
        MIMCUnlimitedGroupHandler handler = unlimitedGroupHandler;
        if (handler != null) {
            // The group id given is always 0 here, because no group is made; the real SDK passes
            // on the server's answer.
            handler.handleCreateUnlimitedGroup(0L, topicName, ERROR_NOT_REACHED, NOT_REACHED, obj);
        }
    }

    /** Null: no request went out; the group handler is told it failed. */
    public String joinUnlimitedGroup(long topicId, Object obj) {
        MIMCUnlimitedGroupHandler handler = unlimitedGroupHandler;
        if (handler != null) {
            handler.handleJoinUnlimitedGroup(topicId, ERROR_NOT_REACHED, NOT_REACHED, obj);
        }
        return null;
    }

    public String quitUnlimitedGroup(long topicId, Object obj) {
        MIMCUnlimitedGroupHandler handler = unlimitedGroupHandler;
        if (handler != null) {
            handler.handleQuitUnlimitedGroup(topicId, ERROR_NOT_REACHED, NOT_REACHED, obj);
        }
        return null;
    }

    public String dismissUnlimitedGroup(long topicId, Object obj) {
        MIMCUnlimitedGroupHandler handler = unlimitedGroupHandler;
        if (handler != null) {
            handler.handleDismissUnlimitedGroup(topicId, ERROR_NOT_REACHED, NOT_REACHED, obj);
        }
        return null;
    }

    public void destroy() {
        tokenFetcher = null;
        onlineStatusListener = null;
        messageHandler = null;
        unlimitedGroupHandler = null;
    }
}
