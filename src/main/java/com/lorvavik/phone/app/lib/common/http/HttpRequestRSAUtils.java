/*
 * Signs and verifies strings with SHA1withRSA, taking keys as Base64 text decoded with NO_WRAP.
 * Verification loads an X.509 public key through loadPublicKey, while signing parses a PKCS#8
 * private key inline. Both sides encode the content as UTF-8, so a signature from
 * generateSHA1withRSASignature checks out under doCheck with the matching public key.
 */
package com.lorvavik.phone.app.lib.common.http;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class HttpRequestRSAUtils {

    /**
     * Returns whether signature matches content. Any failure, such as a bad key, an unknown
     * algorithm or a null content, is rethrown as SignatureException with the cause attached.
     */
    public static boolean doCheck(String content, byte[] signature, String publicKey) throws SignatureException {
        try {
            Signature signet = Signature.getInstance("SHA1withRSA");
            signet.initVerify(loadPublicKey(publicKey));
            signet.update(content.getBytes("utf-8"));
            return signet.verify(signature);
        } catch (Exception e) {
            throw new SignatureException("RSA验证签名[content = " + content + "; charset = " + "" + "; signature = " + signature
                    + "]发生异常!", e);
        }
    }
    /**
     * Decodes the Base64 X.509 key bytes. Each failure kind is turned into a plain Exception that
     * carries only its own message.
     */
    public static RSAPublicKey loadPublicKey(String publicKeyStr) throws Exception {
        try {
            byte[] buffer = Base64.decode(publicKeyStr,Base64.NO_WRAP);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            return (RSAPublicKey) keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("公钥非法");
        } catch (NullPointerException e) {
            throw new Exception("公钥数据为空");
        } catch (Exception e){
            throw new Exception("公钥数据内容读取错误");
        }
    }

    /**
     * Returns the raw signature bytes, or prints the stack trace and returns null on any failure
     * such as a malformed key, so callers must check for null.
     */
    public static byte[] generateSHA1withRSASignature(String  content, String privateKey) {
        try {
            Signature signet = Signature.getInstance("SHA1withRSA");
            byte[] buffer = Base64.decode(privateKey,Base64.NO_WRAP);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(buffer);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            RSAPrivateKey prikey = (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
            signet.initSign(prikey);
            signet.update(content.getBytes("UTF-8"));
            byte[]signed = signet.sign();
            return signed;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
}
