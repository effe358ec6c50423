/*
 * Callback whose onResponse ignores both the code and the response, for callers that need no
 * reply.
 */
package com.lorvavik.jx.core.router.impl.callback;

import androidx.annotation.Nullable;

import com.lorvavik.jx.core.router.base.CallBack;
import com.lorvavik.jx.core.router.base.RouterResponse;

/**
 * 不做任何处理的回调
 */
public class EmptyCallBack implements CallBack {

    @Override
    public void onResponse(int code, @Nullable RouterResponse response) {

    }
}
