/*
 * Seeds a map with every key and value of a fresh RequestParams, then the current user's uid and
 * token from OkayUser, which replace any RequestParams values under the same keys. addParam adds
 * or overwrites one pair and returns this for chaining.
 */
package com.lorvavik.jx.libmiddle.common.request;

import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.common.constants.JsonConstants;
import com.lorvavik.jx.libmiddle.fragments.beans.RequestParams;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The data a web page reads through the JS bridge's getJsonData, as one JSON object: the fields every jx request
 * carries (RequestParams: app, device and role), the signed-in user's uid and token, and the pairs that addParam
 * puts in.
 */
public class OkayReqJsonWebObject extends HashMap<String, Object> {

    public OkayReqJsonWebObject() {
        RequestParams params = new RequestParams();
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            put(key, params.opt(key));
        }
        // Read at construction, so a later log-in or log-out does not change this object.
        put(JsonConstants.JSON_UID, OkayUser.getInstance().getUserId());
        put(JsonConstants.JSON_TOKEN, OkayUser.getInstance().getToken());
    }

    public OkayReqJsonWebObject addParam(String key, Object value) {
        put(key, value);
        return this;
    }
}
