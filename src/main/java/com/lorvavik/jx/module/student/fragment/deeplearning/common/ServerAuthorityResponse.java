/*
 * Response model for a server authority query, whose data bean carries an integer type, a title
 * and an integer status; @Keep stops code shrinkers from removing or renaming them.
 */
package com.lorvavik.jx.module.student.fragment.deeplearning.common;

import android.support.annotation.Keep;

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

@Keep
public class ServerAuthorityResponse extends OkayBaseResponse {


    /**
     * data : {"type":1,"title":"恭喜你成为我们第一批用户","status":1}
     */

    public DataBean data;

    @Keep
    public static class DataBean {
        /**
         * type : 1
         * title : 恭喜你成为我们第一批用户
         * status : 1
         */

        public int type;//PREVIEW：1，RELEASE 2
        public String title;
        public int status;//AUTHORITY：1

    }
}
