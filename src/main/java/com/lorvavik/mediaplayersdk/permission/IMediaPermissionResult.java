package com.lorvavik.mediaplayersdk.permission;

import android.content.Intent;

/**
 * 动态权限申请回调类。
 */
public interface IMediaPermissionResult {

    /**
     * 权限申请回调函数。
     * @param resultCode 结果码。
     * @param data 接收数据。
     */
    void onReceiveResult(int resultCode,Intent data);
}
