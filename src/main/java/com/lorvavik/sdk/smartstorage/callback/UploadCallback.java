/*
 * Upload lifecycle callback typed over OSSCResult: start, progress, result lists for success or
 * failure, and a cancel with no arguments.
 */
package com.lorvavik.sdk.smartstorage.callback;

import com.lorvavik.sdk.smartstorage.model.OSSCResult;

import java.util.List;

/**
 * Describe:外部回调接口
 */
public interface UploadCallback<T extends OSSCResult> {
    void onStart(String filePath);

    void onProgress(T t, double progress);

    void onSuccess(List<T> t);

    void onFailure(List<T> t);

    void onCancel();
}
