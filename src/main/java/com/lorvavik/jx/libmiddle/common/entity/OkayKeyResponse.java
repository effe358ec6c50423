/*
 * Maps a reply whose data carries a single key string.
 */
package com.lorvavik.jx.libmiddle.common.entity;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

@Keep
public class OkayKeyResponse  extends OkayBaseResponse {

    public DataEntity data;


    @Keep
    public static class DataEntity {
        public String key;
    }
}
