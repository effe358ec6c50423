/*
 * Maps a response whose data carries an update_status integer, a version string and a list of
 * CancleBean entries.
 */
package com.lorvavik.jx.libmiddle.common.entity;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.activity.model.CancleBean;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

import java.util.List;

@Keep
public class GetReasonResponse extends OkayBaseResponse {

    public DataBean data;

    @Keep
    public static class DataBean {
        public int update_status;
        public String version;
        public List<CancleBean> list;
    }
}
