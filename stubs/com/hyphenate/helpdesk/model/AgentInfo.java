// Stand-in for the Easemob customer-service SDK: the agent who answered a message.
package com.hyphenate.helpdesk.model;

public class AgentInfo {
    private final String nickname;
    private final String avatar;

    public AgentInfo(String nickname, String avatar) {
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
