/*
 * Maps an account-cancel response whose data object carries a sign string. The sample's need_data
 * flag has no field here, so it is not read.
 */
package com.lorvavik.jx.libmiddle.common.entity;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

@Keep
public class AccountCancleValueResponse extends OkayBaseResponse {


    /**
     * code : 0
     * msg :
     * data : {"need_data":false,"sign":"SIGN"}
     */


    public DataBean data;

    @Keep
    public static class DataBean {
        /**
         * need_data : false
         * sign : SIGN
         */

        public String sign;
    }
}
