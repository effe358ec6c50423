/*
 * Response model for a latest-authority query: shared response fields plus a data bean with an
 * integer status flag.
 */
package com.lorvavik.jx.module.student.fragment.deeplearning.common;

import android.support.annotation.Keep;

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

@Keep
public class LatestAuthorityResponse extends OkayBaseResponse {

    /**
     * data : {"status":1}
     */

    public DataBean data;

    @Keep
    public static class DataBean {


        public int status;//AUTHORITY：1，有权限 DENY_AUTHORITY：2 没有权限

    }
}
