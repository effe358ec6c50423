/*
 * Serializable upload callback, generic over OSSCResult subtypes: start per file path, progress as
 * a double, result lists on success or failure, and a cancel carrying any object.
 */
package com.lorvavik.sdk.smartstorage.callback;

import com.lorvavik.sdk.smartstorage.model.OSSCResult;

import java.io.Serializable;
import java.util.List;

public interface OkUploadCallback<T extends OSSCResult> extends Serializable {
    void onStart(String filePath);

    void onProgress(T t, double progress);

    void onSuccess(List<T> t);

    void onFailure(List<T> t);

    void onCancel(Object data);
}
