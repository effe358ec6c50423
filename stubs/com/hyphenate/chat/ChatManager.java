// Stand-in for the Easemob customer-service SDK: the message store and requests. The server is never reached: no message arrives or is stored, and every request ends in onError.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMValueCallBack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatManager {
    public interface MessageListener {
        void onMessage(List<Message> msgs);

        void onCmdMessage(List<Message> msgs);

        void onMessageStatusUpdate();

        void onMessageSent();
    }

    private static final ChatManager instance = new ChatManager();
    private final List<MessageListener> messageListeners = new CopyOnWriteArrayList<>();

    public static ChatManager getInstance() {
        return instance;
    }

    public void addMessageListener(MessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    /** Null: no message with that peer was ever received. */
    public Conversation getConversation(String username) {
        return null;
    }

    /** Null: no message was ever received or stored. */
    public Message getMessage(String msgId) {
        return null;
    }

    /** Only stored messages can be updated, and none is. */
    public void updateMessageBody(Message message) {
    }

    public void getRobotQualityTags(Message message, EMValueCallBack<List<String>> callback) {
        if (callback != null) {
            callback.onError(EMError.SERVER_NOT_REACHED, EMError.SERVER_NOT_REACHED_TEXT);
        }
    }

    public void postRobotQuality(Message message, boolean resolved, List<String> tags, EMCallBack callback) {
        if (callback != null) {
            callback.onError(EMError.SERVER_NOT_REACHED, EMError.SERVER_NOT_REACHED_TEXT);
        }
    }
}
