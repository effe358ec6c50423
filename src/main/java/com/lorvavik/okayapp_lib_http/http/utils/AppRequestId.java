package com.lorvavik.okayapp_lib_http.http.utils;

import java.util.UUID;

/**
 * 生成请求标示
 */
public class AppRequestId {

    /**
     * 生成请求号
     * @param format e.g. CG-  WG-  QH-  ZY-  等
     */
    public static String genRequestId(String format){
        return uuidHashCode(format);
    }

    /**
     * 获取默认的uuid
     */
    private static String uuidHashCode(String requestIdPrefix){
        // The absolute UUID hash is zero-padded to 10 digits, e.g. prefix "CG-" gives
        // "CG-0012345678". The prefix is part of the format string, so a '%' in it is read as a
        // format specifier.
        String requestId = String.format( requestIdPrefix + "%010d", Math.abs(UUID.randomUUID().hashCode()));
        return requestId;
    }

}
