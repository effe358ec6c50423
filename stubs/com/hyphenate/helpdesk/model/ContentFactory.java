// Stand-in for the Easemob customer-service SDK: makes the visitor, agent and queue details of a chat, each over a JSON object (a new one for null).
package com.hyphenate.helpdesk.model;

import org.json.JSONObject;

public class ContentFactory {
    public static VisitorInfo createVisitorInfo(JSONObject content) {
        return new VisitorInfo(content != null ? content : new JSONObject());
    }

    public static AgentIdentityInfo createAgentIdentityInfo(JSONObject content) {
        return new AgentIdentityInfo(content != null ? content : new JSONObject());
    }

    public static QueueIdentityInfo createQueueIdentityInfo(JSONObject content) {
        return new QueueIdentityInfo(content != null ? content : new JSONObject());
    }
}
