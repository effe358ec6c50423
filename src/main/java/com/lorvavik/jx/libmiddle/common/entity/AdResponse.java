/*
 * Maps a response whose data object wraps a list of Ad items. data or list may be null if the
 * server omits them.
 */
package com.lorvavik.jx.libmiddle.common.entity;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.account.entity.Ad;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

import java.util.List;

/**
 * 广告信息实体类
 */
@Keep
public class AdResponse extends OkayBaseResponse {

    public DataBean data;

    @Keep
    public static class DataBean {
        public List<Ad> list;

    }

}
