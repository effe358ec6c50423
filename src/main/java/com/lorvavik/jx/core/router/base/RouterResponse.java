/*
 * Wraps the string arguments that a module returns and converts them to and from JSON under the
 * key args.
 */
package com.lorvavik.jx.core.router.base;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路由返回的数据封装
 *
 */

public class RouterResponse {

    public static final String KEY_ARGS = "args";

    private String args;

    public RouterResponse(String args) {
        this.args = args;
    }

    public String getArgs() {
        return args;
    }

    public static String translate(RouterResponse response) {
        JSONObject jsonObj = new JSONObject();
        if (response != null) {
            try {
                jsonObj.put(KEY_ARGS, response.getArgs());
                return jsonObj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * This parser is an instance method, unlike the static translate, so a RouterResponse must
     * already exist before calling it. A missing args key gives an empty string, and bad JSON
     * gives null.
     */
    public RouterResponse translate(String jsonStr) {
        try {
            JSONObject response = new JSONObject(jsonStr);
            return new RouterResponse(response.optString(KEY_ARGS));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
