/*
 * Mutable, serializable record of one file's upload outcome, filled through setters and read back
 * through getters. It holds a type code, a status code and an UploadState, the local path, the
 * file name and URL, the storage domain, an error text and a caller tag that is carried along
 * untouched. getServerURL is the only method that derives anything.
 */
package com.lorvavik.sdk.smartstorage.model;

import com.lorvavik.sdk.smartstorage.manager.UploadState;

import java.io.Serializable;

/**
 * 一个文件的上传结果: 状态码, 本地路径, 文件地址, 错误信息, 请求的 tag
 */
public class OSSCResult implements Serializable {

    /**
     * 0 七牛, 1 阿里, 2 自有存储
     */
    private int uploadType;
    private int statusCode;
    private UploadState state;
    private String path;
    private String fileName;
    private String fileUrl;
    private String domain;
    private String error;
    /**
     * Default Java serialization writes this field too, so a tag object that is not Serializable
     * makes writing the whole result fail with NotSerializableException.
     */
    private Object tag;

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public UploadState getState() {
        return state;
    }

    public void setState(UploadState state) {
        this.state = state;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * 文件所在存储服务的地址, 由域名得出; 没有域名时为 null
     */
    public String getServerURL() {
        return domain == null ? null : "http://" + domain + "/";
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        // Concatenates every field and quotes the strings, so a null string shows as 'null' in
        // quotes; the tag is printed through its own toString.
        return "OSSCResult{uploadType=" + uploadType + ", statusCode=" + statusCode + ", state=" + state
                + ", path='" + path + "', fileName='" + fileName + "', fileUrl='" + fileUrl + "', domain='" + domain
                + "', error='" + error + "', tag=" + tag + "}";
    }
}
