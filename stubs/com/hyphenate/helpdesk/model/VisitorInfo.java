// Stand-in for the Easemob customer-service SDK: what the visitor tells the agent about themselves, kept as JSON.
package com.hyphenate.helpdesk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitorInfo {
    private final JSONObject content;

    VisitorInfo(JSONObject content) {
        this.content = content;
    }

    private VisitorInfo put(String key, String value) {
        try {
            content.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public VisitorInfo nickName(String nickName) {
        return put("nickName", nickName);
    }

    public VisitorInfo name(String name) {
        return put("name", name);
    }

    public VisitorInfo description(String description) {
        return put("description", description);
    }

    public VisitorInfo phone(String phone) {
        return put("phone", phone);
    }
}
