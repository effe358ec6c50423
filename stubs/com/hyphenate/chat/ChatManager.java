// Stand-in for the Easemob customer-service SDK: the message store and requests. The server is never reached: no message arrives, a sent message is stored in its conversation and fails, and every request ends in onError.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMValueCallBack;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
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
    private final Map<String, Conversation> conversations = new ConcurrentHashMap<>();

    public static ChatManager getInstance() {
        return instance;
    }

    public void addMessageListener(MessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(MessageListener listener) {
        messageListeners.remove(listener);
    }

    /** Null until a message is sent to that peer. */
    public Conversation getConversation(String username) {
        return username == null ? null : conversations.get(username);
    }

    /** A stored (sent) message, else null. */
    public Message getMessage(String msgId) {
        for (Conversation conversation : conversations.values()) {
            for (Message message : conversation.getAllMessages()) {
                if (message.messageId().equals(msgId)) {
                    return message;
                }
            }
        }
        return null;
    }

    /** Stores the message in its peer's conversation; the server is not reached, so it fails. */
    public void sendMessage(Message message, Callback callback) {
        Conversation conversation = conversations.get(message.to());
        if (conversation == null) {
            conversation = new Conversation();
            conversations.put(message.to(), conversation);
        }
        conversation.addMessage(message);
        message.setStatus(Message.Status.FAIL);
        if (callback != null) {
            callback.onError(EMError.SERVER_NOT_REACHED, EMError.SERVER_NOT_REACHED_TEXT);
        }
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
