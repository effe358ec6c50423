package com.lorvavik.jx.libmiddle.common.utils;

/**
 * The middle layer's name for the account DES cipher; the work is done by the phone generation's DesUtil.
 */
public class DesUtil {

    public static String encrypt(String data, String key) throws Exception {
        return com.lorvavik.phone.common.module.account.utils.DesUtil.encrypt(data, key);
    }
}
