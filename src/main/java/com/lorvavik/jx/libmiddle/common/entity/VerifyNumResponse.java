/*
 * Response type whose data carries a single trace number string, needed again at the verification
 * step.
 */
package com.lorvavik.jx.libmiddle.common.entity;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

@Keep
public class VerifyNumResponse extends OkayBaseResponse {
    public DataEntity data;

    @Keep
    public static class DataEntity {
        /**
         * 流水号，验证时用到
         */

        public String traceno;
    }
}
