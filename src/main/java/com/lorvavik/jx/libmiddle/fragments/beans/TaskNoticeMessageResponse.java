/*
 * Notice message and status response; unlike the other beans here it extends HttpMeta, not
 * OkayBaseResponse.
 */
package com.lorvavik.jx.libmiddle.fragments.beans;

import androidx.annotation.Keep;

import com.lorvavik.jx.core.http.HttpMeta;

@Keep
public class TaskNoticeMessageResponse extends HttpMeta {
    public Data data;

    @Keep
    public static class Data {

        public String noticeMsg;
        public int noticeStatus;
    }
}
