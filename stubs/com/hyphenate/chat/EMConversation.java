// Stand-in for the Hyphenate chat SDK: the conversation with one peer; it holds no message, as none ever arrives.
package com.hyphenate.chat;

public class EMConversation {
    private final String conversationId;
    private int unreadCount;

    EMConversation(String conversationId) {
        this.conversationId = conversationId;
    }

    public void markAllMessagesAsRead() {
        unreadCount = 0;
    }
}
