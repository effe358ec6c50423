// Stand-in for the Easemob customer-service SDK: one chat message. Messages come only from the server, which these stand-ins never reach.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class Message {
    public enum Direct {
        SEND,
        RECEIVE
    }

    public enum Type {
        TXT,
        CMD
    }

    private String msgId;
    private String from;
    private String userName;
    private Direct direct;
    private Type type;
    private EMMessageBody body;
    private boolean needToScore;
    private final Map<String, Object> attributes = new HashMap<>();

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
