package com.lorvavik.jx.libmiddle.common.request;

import java.util.HashMap;

/**
 * The data a web page reads through the JS bridge's getJsonData, as one JSON object: the pairs that addParam
 * puts in.
 */
public class OkayReqJsonWebObject extends HashMap<String, Object> {

    public OkayReqJsonWebObject addParam(String key, Object value) {
        put(key, value);
        return this;
    }
}
