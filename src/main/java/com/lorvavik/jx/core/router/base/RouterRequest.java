/*
 * Carries a routing request made of a target name, an integer action and a string of arguments. It
 * converts to and from a JSON object with the keys target, action and args. Router uses the target
 * to find the module.
 */
package com.lorvavik.jx.core.router.base;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路由的请求api :简洁直接了当，细节自己封装
 * 所有的参数都封装入json中调用， 但实现上可参考http的接口规范设计
 *
 */

 public class RouterRequest {
    public static final String KEY_TARGET = "target";
    public static final String KEY_ACTION = "action";
    public static final String KEY_ARGS = "args";

    private String target;
    private int actionEvent;
    private String args;

    public RouterRequest(String target, int actionEvent, String args) {
        this.target = target;
        this.actionEvent = actionEvent;
        this.args = args;
    }

    public static RouterRequest translate(String jsonstr) {
        try {
            JSONObject request = new JSONObject(jsonstr);
            String target = request.optString(KEY_TARGET);
            // A missing action becomes -1. optString gives an empty string for a missing target or
            // args, so such a request is later rejected by Router.send with ERROR_ARG.
            int actionEvent = request.optInt(KEY_ACTION, -1);
            String args = request.optString(KEY_ARGS);
            return new RouterRequest(target, actionEvent, args);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Malformed JSON returns null instead of throwing.
        return null;
    }

    public static String translate(RouterRequest request) {
        JSONObject jsonObj = new JSONObject();
        if (request != null) {
            try {
                jsonObj.put(KEY_TARGET, request.getTarget());
                jsonObj.put(KEY_ACTION, request.getActionEvent());
                jsonObj.put(KEY_ARGS, request.getArgs());
                return jsonObj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A null request yields null, not an empty JSON object.
        return null;
    }

    public String getTarget() {
        return target;
    }

    public int getActionEvent() {
        return actionEvent;
    }

    public String getArgs() {
        return args;
    }
}
