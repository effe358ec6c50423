// Stand-in for the Easemob customer-service SDK: one chat message. Received messages come only from the server, which these stand-ins never reach; text messages are made to be sent.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Message {
    public enum Direct {
        SEND,
        RECEIVE
    }

    public enum Type {
        TXT,
        CMD
    }

    public enum Status {
        CREATE,
        INPROGRESS,
        SUCCESS,
        FAIL
    }

    private String msgId;
    private String from;
    private String userName;
    private String to;
    private long msgTime;
    private Status status = Status.CREATE;
    private Direct direct;
    private Type type;
    private EMMessageBody body;
    private boolean needToScore;
    private final Map<String, Object> attributes = new HashMap<>();

    /** A text message to the peer, from this side, stamped now. */
    public static Message createTxtSendMessage(String content, String to) {
        Message message = new Message();
        message.msgId = UUID.randomUUID().toString();
        message.to = to;
        message.direct = Direct.SEND;
        message.type = Type.TXT;
        message.body = new EMTextMessageBody(content);
        message.msgTime = System.currentTimeMillis();
        return message;
    }

    public String to() {
        return to;
    }

    public long messageTime() {
        return msgTime;
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getMsgId() {
        return msgId;
    }

    public String messageId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public String from() {
        return from;
    }

    public String getUserName() {
        return userName;
    }

    public Direct direct() {
        return direct;
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody body() {
        return body;
    }

    public boolean isNeedToScore() {
        return needToScore;
    }

    public void setNeedToScore(boolean needToScore) {
        this.needToScore = needToScore;
    }

    public void setAttribute(String name, boolean value) {
        attributes.put(name, value);
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    @Override
    public String toString() {
        return "Message(" + msgId + ", from " + from + ", " + type + ", " + attributes + ")";
    }
}
