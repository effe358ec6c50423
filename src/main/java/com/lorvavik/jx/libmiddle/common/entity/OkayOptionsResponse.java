/*
 * Maps a reply whose data lists options. Each option is an integer type with display text, as in
 * the sample type 0 with its content string.
 */
package com.lorvavik.jx.libmiddle.common.entity;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

import java.util.List;

@Keep
public class OkayOptionsResponse extends OkayBaseResponse {

    public DataBean data;

    @Keep
    public static class DataBean {
        public List<OptionsBean> options;

        public static class OptionsBean {

            /**
             * type : 0
             * content : 没有约班
             */

            public int type;
            public String content;
        }
    }
}
