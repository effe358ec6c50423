/*
 * Two public mutable fields that pair an int status with its request, with no checks.
 */
package com.lorvavik.sdk.smartstorage.model;

/**
 * 排队中的上传任务的状态与请求
 */
public class Progress {

    public int status;
    public OkayUploadRequest request;
}
