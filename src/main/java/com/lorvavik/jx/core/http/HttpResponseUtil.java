/*
 * Reads server replies: it takes the meta error code and message out of a JSON reply, tests a
 * parsed HttpMeta for success, and maps a JSON string to a bean with fastjson.
 */
package com.lorvavik.jx.core.http;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import org.json.JSONObject;

public class HttpResponseUtil {

    private static final Gson gson = new Gson();

    /**
     * 只从JSON字符串中解析Meta字段
     */
    public static HttpMeta.Meta parseMetaOnly(JSONObject jsonObject) {
        //默认的错误meta
        HttpMeta.Meta meta = new HttpMeta.Meta();
        // The network-error values remain only when the reply has no meta object.
        HttpMeta.Meta netErrorMeta = HttpMeta.makeNetError().meta;
        meta.setEcode(netErrorMeta.getEcode());
        meta.setEmsg(netErrorMeta.getEmsg());
        //开始解析JSON字符串获取error code和error message
        JSONObject jsonMeta = jsonObject.optJSONObject("meta");
        if (jsonMeta != null) {
            // Inside meta, a missing ecode reads as 0 and a missing emsg as an empty string.
            meta.setEcode(jsonMeta.optInt("ecode"));
            meta.setEmsg(jsonMeta.optString("emsg"));
        }
        return meta;
    }

    /**
     * Only an ecode of 0 counts as OK; a null HttpMeta or a null meta is a failure.
     */
    public static boolean responseCodeOK(HttpMeta httpMeta) {
        return httpMeta != null
                && httpMeta.meta != null
                && httpMeta.meta.getEcode() == 0;
    }

    public static <T> T parseToBean(String str, Class<T> clazz) {
        T result = null;
        try {
            // Parse exceptions are swallowed, so null is returned on failure.
            result = JSON.parseObject(str, clazz);
        } catch (Exception e) {

        }
        return result;
    }
}
