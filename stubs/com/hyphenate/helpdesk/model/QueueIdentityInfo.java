// Stand-in for the Easemob customer-service SDK: the queue a visitor asks for, kept as JSON.
package com.hyphenate.helpdesk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class QueueIdentityInfo {
    private final JSONObject content;

    QueueIdentityInfo(JSONObject content) {
        this.content = content;
    }

    public QueueIdentityInfo queueName(String queueName) {
        try {
            content.put("queueName", queueName);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }
}
