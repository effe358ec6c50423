// Stand-in for the Easemob customer-service SDK: the agent a visitor asks for, kept as JSON.
package com.hyphenate.helpdesk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentIdentityInfo {
    private final JSONObject content;

    AgentIdentityInfo(JSONObject content) {
        this.content = content;
    }

    public AgentIdentityInfo agentName(String agentName) {
        try {
            content.put("agentName", agentName);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }
}
