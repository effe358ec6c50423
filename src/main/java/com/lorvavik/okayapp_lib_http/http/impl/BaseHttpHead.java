/*
 * Builds the header maps for JSON requests and for uploads. Each getter refills its own map with
 * fixed defaults and a freshly generated requestid, then copies in the static fromHead pairs. The
 * same map object is returned on every call, so keys a caller adds stay in it. A later getter call
 * rewrites only the default keys.
 */
package com.lorvavik.okayapp_lib_http.http.impl;

import com.lorvavik.okayapp_lib_http.http.utils.AppRequestId;
import com.lorvavik.okayapp_lib_http.http.utils.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class BaseHttpHead {
    private Map<String, String> baseHeadMap = new HashMap<>();
    private Map<String, String> imgHeadMap = new HashMap<>();

    private void initBaseHead() {
        baseHeadMap.put("Api-Gzip", "1");
        baseHeadMap.put("Connection", "close");
        baseHeadMap.put("Content-Encoding", "gzip");
        baseHeadMap.put("appversion", DeviceInfo.getVersionName());

        String requestid = AppRequestId.genRequestId("07");
        baseHeadMap.put("requestid", requestid);
        // fromHead is copied after the defaults, so a registered pair with the same key, such as
        // appversion, overrides the default.
        baseHeadMap.putAll(fromHead);
    }

    private void initImgHead() {
        imgHeadMap.put("Accept", "application/json");
        imgHeadMap.put("appversion", DeviceInfo.getVersionName());

        String requestid = AppRequestId.genRequestId("07");
        imgHeadMap.put("requestid", requestid);
        imgHeadMap.putAll(fromHead);
    }

    public Map<String, String> getBaseHeadMap() {
        initBaseHead();
        return baseHeadMap;
    }

    public Map<String, String> getImageHeadMap() {
        initImgHead();
        return imgHeadMap;
    }

    public Map<String, String> getAddHeadMap(Map<String, String> head) {
        initBaseHead();
        // The caller's head is applied last, so it overrides both the defaults and the fromHead
        // pairs.
        baseHeadMap.putAll(head);
        return baseHeadMap;
    }

    /**
     * Shared by every instance. Only pairs registered before a getter call are copied into that
     * getter's map.
     */
    private static Map<String, String> fromHead = new HashMap<>();

    public static void initFromHead(String key,String value) {
        // A null value is ignored, and any earlier value for that key is kept.
        if (value!=null){
            fromHead.put(key,value);
        }
    }
}
