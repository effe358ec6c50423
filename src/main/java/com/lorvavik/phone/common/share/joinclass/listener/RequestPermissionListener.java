/*
 * Two-step contract: requestPermission starts the request, and onRequestPermissionsResult reports
 * whether it was granted.
 */
package com.lorvavik.phone.common.share.joinclass.listener;

/**
 * 分享前申请存储权限，结果经 onRequestPermissionsResult 交回
 */
public interface RequestPermissionListener {
    void requestPermission();

    void onRequestPermissionsResult(boolean isPermit);
}
