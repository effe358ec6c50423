/*
 * Builds a request id by appending a random UUID's hash code, zero-padded to ten digits, to the
 * app id.
 */
package com.lorvavik.phone.app.lib.common.http;

import java.util.UUID;

public class AppRequestId {

    public static String genRequestId(String appId){
        return   uuidHashCode(appId);
    }

    private static String uuidHashCode(String appId){
        return String.format(appId + "%010d", Math.abs(UUID.randomUUID().hashCode()));
    }

}
