// Stand-in for the Easemob customer-service SDK: the conversation with one peer.
package com.hyphenate.chat;

public class Conversation {
    /** 0: no message with this peer ever arrives. */
    public int getUnreadMsgsCount() {
        return 0;
    }
}
