// Stand-in for the Hyphenate chat SDK: the conversations kept on the device; with the server never reached, each is empty.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new HashMap<>();

    EMChatManager() {
    }

    /** Nothing is stored on the device, so there is nothing to load. */
    public void loadAllConversations() {
    }

    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        // Creates one on demand here, where Hyphenate's getConversation(id) gives null for an
        // unknown peer.
        if (conversation == null) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public synchronized void markAllConversationsAsRead() {
        for (EMConversation conversation : conversations.values()) {
            conversation.markAllMessagesAsRead();
        }
    }
}
