/*
 * Encodes secrets for sending: encPwd encrypts UTF-8 text with RSAUtils and a public key, and
 * encrypt performs the same DES steps as DesUtil. Both return Base64 text with no line breaks.
 */
package com.lorvavik.phone.common.module.account.utils;

import android.util.Base64;

import com.lorvavik.phone.common.utils.RSAUtils;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class PasswordUtils {
    public static final int MIN_LENGTH_PWD_OLD = 6;
    private static final String DES = "DES";

    public static String encPwd(String text, String key) throws Exception {
        // UTF-8 is fixed here, so the bytes do not depend on the device's default charset, unlike
        // encrypt below.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        byte[] encodedText = RSAUtils.encryptByPublicKey(bytes, key);
        return Base64.encodeToString(encodedText, Base64.NO_WRAP);
    }

    public static String encrypt(String data, String key) throws Exception {
        // Produces the same output as DesUtil.encrypt for the same data and key, so
        // DesUtil.decrypt can reverse it.
        byte[] encrypt = encrypt(data.getBytes(), key.getBytes());
        return Base64.encodeToString(encrypt, Base64.NO_WRAP);
    }

    /**
     * DES 加密
     *
     * @param data 加密内容
     * @param key  密钥
     */
    private static byte[] encrypt(byte[] data, byte[] key) throws Exception {
        // Only the first 8 key bytes form the DES key; shorter keys cause an InvalidKeyException.
        SecureRandom sr = new SecureRandom();
        // 从原始密钥数据创建DESKeySpec对象
        DESKeySpec dks = new DESKeySpec(key);
        // 创建一个密钥工厂，然后用它把DESKeySpec转换成SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
        SecretKey secretKey = keyFactory.generateSecret(dks);
        // Cipher对象实际完成加密操作
        Cipher cipher = Cipher.getInstance(DES);
        // 用密钥初始化Cipher对象
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, sr);
        // 正式执行加密操作
        return cipher.doFinal(data);
    }
}
