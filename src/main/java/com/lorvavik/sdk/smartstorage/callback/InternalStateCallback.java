/*
 * Internal upload status hooks: success, failure, or a retry that passes back the request and its
 * error code.
 */
package com.lorvavik.sdk.smartstorage.callback;

import com.lorvavik.sdk.smartstorage.model.OkayUploadRequest;

/**
 * Describe:内部的状态监听
 */
public interface InternalStateCallback {
    void onSuccess(Object data);

    void onFailed(Object data);

    void onRetry(OkayUploadRequest request, int errorCode);
}
