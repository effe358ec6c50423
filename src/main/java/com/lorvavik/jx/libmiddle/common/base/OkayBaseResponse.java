/*
 * Holds the meta block that every server answer shares. meta starts as an empty OkayMeta whose
 * ecode of 0 reads as success until an answer fills it.
 */
package com.lorvavik.jx.libmiddle.common.base;

import androidx.annotation.Keep;

/**
 * The envelope of every jx server answer: meta.ecode is 0 on success, else meta.emsg says why. Answers extend it
 * with their own data field.
 */
@Keep
public class OkayBaseResponse {

    public OkayMeta meta = new OkayMeta();

    public OkayMeta getMeta() {
        return meta;
    }

    public void setMeta(OkayMeta meta) {
        this.meta = meta;
    }

    @Keep
    public static class OkayMeta {
        /**
         * 0 on success; BaseMvpModel.makeErrorResp puts a request error's code here, or -1 when
         * there is no error object.
         */
        public int ecode;
        public String emsg;

        public int getEcode() {
            return ecode;
        }

        public void setEcode(int ecode) {
            this.ecode = ecode;
        }

        public String getEmsg() {
            return emsg;
        }

        public void setEmsg(String emsg) {
            this.emsg = emsg;
        }
    }
}
