/*
 * Computes the MD5 digest of a byte array and renders it as hexadecimal text.
 */
package com.lorvavik.phone.app.lib.common.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 提供MD5方法：
 * byte[] >> MD5
 */
public final class Md5Tools {
    private Md5Tools() {
    }

    /**
     * 将byte[]转换为MD5
     */
    public static String toMd5(byte[] data, boolean isUpper) {
        String md5Str = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(data);
            md5Str = toHexString(messageDigest.digest(), "", isUpper);
        } catch (NoSuchAlgorithmException e) {
        }
        // Returns an empty string if MD5 is unavailable; otherwise 32 hex characters for the
        // 16-byte digest.
        return md5Str;
    }

    /**
     * byte->string 转换16进制
     */
    public static String toHexString(byte[] data, String separator, boolean isUpper) {
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : data) {
            // Masking with 0xFF turns the signed byte into 0 to 255, so -1 becomes ff. A lone
            // digit, such as a for 10, is padded to 0a below.
            String value = Integer.toHexString(b & 0xFF);
            if (isUpper) {
                value = value.toUpperCase();
            }
            if (value.length() == 1) {
                stringBuilder.append("0");
            }
            stringBuilder.append(value);
            // The separator follows every byte, including the last: with a colon, bytes 10 and -1
            // give 0a:ff:.
            stringBuilder.append(separator);
        }
        return stringBuilder.toString();
    }

}
