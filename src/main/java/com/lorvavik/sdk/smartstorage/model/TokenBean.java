/*
 * Credential holder whose token, key id and secret, bucket, domain name and expiration can only be
 * read, because nothing in the class writes them. The cache flag is the only field with a setter,
 * and it stays false until it is set.
 */
package com.lorvavik.sdk.smartstorage.model;

/**
 * 云存储上传凭证(服务端 file/token 返回的 data); cache 标记它是否取自本地缓存
 */
public class TokenBean {

    private String token;
    private String accessKeyId;
    private String accessKeySecret;
    private String bucket;
    private String domainName;
    /**
     * 过期时刻, 毫秒
     */
    private long expiration;
    private boolean cache;

    public String getToken() {
        return token;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getBucket() {
        return bucket;
    }

    public String getDomainName() {
        return domainName;
    }

    public long getExpiration() {
        return expiration;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }
}
