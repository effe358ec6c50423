/*
 * Maps a binding-status reply whose data holds a single integer wx flag.
 */
package com.lorvavik.jx.libmiddle.common.entity;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

/**
 * 获取成功是否绑定相关信息工具类
 */
@Keep
public class OkayBindCategoriesResponse  extends OkayBaseResponse {
    public DataBean data;

    @Keep
    public static class DataBean {
        public int wx;
    }
}
