/*
 * Receives a ResultCode value and, when available, the module's RouterResponse.
 */
package com.lorvavik.jx.core.router.base;

import androidx.annotation.Nullable;

/**
 * IPRouter.send()的返回的回调接口
 *
 */
public interface CallBack {
    void onResponse(int resultCode, @Nullable RouterResponse response);
}
