/*
 * Parsed reply of the bind-phone request: the status is in the inherited meta, and data is an
 * empty object.
 */
package com.lorvavik.jx.module.student.account.UnboundStuPhoneUmber.common;

import android.support.annotation.Keep;

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

@Keep
public class BindphoneResponse extends OkayBaseResponse {

    /**
     * data : {}
     */

    public DataBean data;

    @Keep
    public static class DataBean {

    }
}
