package com.lorvavik.jx.libmiddle.base;

/**
 * 通用的回调接口
 * 成功失败回调
 *
 * @param <TYPE> 返回结果数据类型
 */
public interface GenericCallback<TYPE> {
    /**
     * Data may be null when success is false; callers should check success first.
     */
    void onCallback(boolean success, TYPE data);
}
