// Stand-in for the Hyphenate chat SDK: the client. The server is never reached, so login ends in onError.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;

public class EMClient {
    private static final EMClient instance = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();

    public static EMClient getInstance() {
        return instance;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (callback != null) {
            callback.onError(EMError.SERVER_NOT_REACHED, EMError.SERVER_NOT_REACHED_TEXT);
        }
    }
}
