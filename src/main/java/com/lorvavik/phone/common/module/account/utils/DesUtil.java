/*
 * Encrypts and decrypts strings with DES and moves the ciphertext as Base64 text. The public
 * methods turn strings into bytes and pass them to private byte-level methods, which derive a
 * SecretKey from the key bytes and run a Cipher in the matching mode.
 */
package com.lorvavik.phone.common.module.account.utils;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesUtil {
    private static final String DES = "DES";

    public static String encrypt(String data, String key) throws Exception {
        // getBytes uses the platform default charset, and decrypt rebuilds the string with the
        // same default, so both sides must share it.
        byte[] encrypt = encrypt(data.getBytes(), key.getBytes());
        return Base64.encodeToString(encrypt, Base64.NO_WRAP);
    }

    public static String decrypt(String data, String key) throws Exception {
        // A null ciphertext yields null instead of an exception; a null key still fails at
        // key.getBytes().
        if (data == null)
            return null;
        byte[] decrypt = decrypt(Base64.decode(data, Base64.NO_WRAP), key.getBytes());
        return new String(decrypt);
    }

    /**
     * DES 加密
     *
     * @param data 加密内容
     * @param key  密钥
     */
    private static byte[] encrypt(byte[] data, byte[] key) throws Exception {
        // DESKeySpec reads only the first 8 bytes of key, so longer keys that share those bytes
        // give the same result, and keys shorter than 8 bytes throw InvalidKeyException.
        SecureRandom sr = new SecureRandom();
        // 从原始密钥数据创建DESKeySpec对象
        DESKeySpec dks = new DESKeySpec(key);
        // 创建一个密钥工厂，然后用它把DESKeySpec转换成SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
        // The transformation is the bare "DES" name, so mode and padding are the provider's
        // defaults; ciphertext decrypts only where the same defaults apply.
        SecretKey secretKey = keyFactory.generateSecret(dks);
        // Cipher对象实际完成加密操作
        Cipher cipher = Cipher.getInstance(DES);
        // 用密钥初始化Cipher对象
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, sr);
        // 正式执行加密操作
        return cipher.doFinal(data);
    }

    /**
     * DES 解密
     *
     * @param data 解密内容
     * @param key  密钥
     */
    private static byte[] decrypt(byte[] data, byte[] key) throws Exception {
        SecureRandom sr = new SecureRandom();
        // 从原始密钥数据创建DESKeySpec对象
        DESKeySpec dks = new DESKeySpec(key);
        // 创建一个密钥工厂，然后用它把DESKeySpec转换成SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
        // Key derivation and transformation mirror encrypt exactly, which is what lets this
        // reverse its output.
        SecretKey secretKey = keyFactory.generateSecret(dks);
        // Cipher对象实际完成解密操作
        Cipher cipher = Cipher.getInstance(DES);
        // 用密钥初始化Cipher对象
        cipher.init(Cipher.DECRYPT_MODE, secretKey, sr);
        // 真正开始解密操作
        return cipher.doFinal(data);
    }
}
