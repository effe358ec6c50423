// Stand-in for the Easemob customer-service SDK: the conversation with one peer, holding the messages sent to it.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Conversation {
    private final List<Message> messages = new CopyOnWriteArrayList<>();

    /** 0: no message with this peer ever arrives. */
    public int getUnreadMsgsCount() {
        return 0;
    }

    public List<Message> getAllMessages() {
        return new ArrayList<>(messages);
    }

    void addMessage(Message message) {
        // A resent message is the one already held.
        if (!messages.contains(message)) {
            messages.add(message);
        }
    }
}
