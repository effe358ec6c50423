/*
 * Computes MD5 digests as hex strings. toMd5 hashes the bytes and passes the 16-byte digest to
 * toHexString with no separator, giving 32 hex characters.
 */
package com.lorvavik.jx.core.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5算法工具
 */
public final class Md5Tools {

    private Md5Tools() {
    }

    public static String toMd5(byte[] bytes, boolean toUpperCase) {
        String result = "";
        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.reset();
            algorithm.update(bytes);

            result = toHexString(algorithm.digest(), "", toUpperCase);

        } catch (NoSuchAlgorithmException e) {
        }
        // Stays empty if MD5 is unavailable.
        return result;
    }

    public static String toHexString(byte[] bytes, String separator,
                                     boolean toUpperCase) {
        StringBuilder hexString = new StringBuilder();

        for (byte b : bytes) {
            // Masking with 0xFF maps a negative byte to 0 to 255, so -1 becomes ff instead of
            // ffffffff.
            String hex = Integer.toHexString(0xFF & b);
            if (toUpperCase) {
                hex = hex.toUpperCase();
            }
            // A single-digit value gets a leading zero so each byte takes two characters, e.g. 10
            // becomes 0a. The separator follows every byte, the last included.
            if (hex.length() == 1) {
                hexString.append("0");
            }
            hexString.append(hex).append(separator);
        }

        return hexString.toString();
    }
}
