/*
 * Response type whose data holds one int flag; if the field is never set it keeps Java's default
 * 0, which reads as a new number.
 */
package com.lorvavik.jx.libmiddle.common.entity;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

@Keep
public class VerifyPhoneResponse extends OkayBaseResponse {


    /**
     * data : {"registerphone":1}
     */

    public DataEntity data;

    @Keep
    public static class DataEntity {
        /**
         * 1=该手机号已注册
         * 0=新手机号
         */

        public int registerphone;
    }
}
