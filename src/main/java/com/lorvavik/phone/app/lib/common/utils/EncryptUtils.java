/*
 * Turns a string into Base64 ciphertext in one of two ways: with an RSA public key through
 * RSAUtils, or with DES keyed by a shared string. Both paths use Base64 NO_WRAP, so the output has
 * no line breaks.
 */
package com.lorvavik.phone.app.lib.common.utils;

import android.util.Base64;

import com.lorvavik.phone.common.utils.RSAUtils;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class EncryptUtils {
    public final static int MIN_LENGTH_PWD_OLD = 6;//旧版密码长度

    public static String encPwd(String pwd, String publicKey) throws Exception {
        return Base64.encodeToString(
                RSAUtils.encryptByPublicKey(pwd.getBytes(StandardCharsets.UTF_8), publicKey),
                Base64.NO_WRAP);
    }

    /**
     * 加密
     *
     * @param data         待加密字符串
     * @param AUTH_CONTENT 用于加密的Key
     * @return 返回加密后的字符串
     * @throws Exception Object
     */
    public static String encrypt(String data, String AUTH_CONTENT) throws Exception {
        // getBytes with no charset uses the platform default for both data and key. DESKeySpec
        // then takes the first eight key bytes and throws InvalidKeyException if fewer than eight
        // are given.
        byte[] bytes = encrypt(data.getBytes(), AUTH_CONTENT.getBytes());
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * DES 数据加密
     */
    private static byte[] encrypt(byte[] data, byte[] rawKeyData) throws Exception {
        SecureRandom sr = new SecureRandom();
        //从原始密钥中得到一个密钥对象
        DESKeySpec des = new DESKeySpec(rawKeyData);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
        //key 转换
        SecretKey secretKey = keyFactory.generateSecret(des);

        // The bare algorithm name leaves the mode and padding to the provider's defaults.
        Cipher cipher = Cipher.getInstance(DES);
        //用密钥加密明文
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, sr);
        return cipher.doFinal(data);
    }

    private static final String DES = "DES";
}
