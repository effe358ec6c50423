package com.lorvavik.android.okrouter.annotation.enums;

/**
 * 路由目标的类型
 */
public enum RouterType {

    /**
     * 页面
     */
    ACTIVITY,
}
