/*
 * Maps a live classroom status reply, where data.status is a string such as playing or
 * unpublished.
 */
package com.lorvavik.jx.libmiddle.common.entity;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

@Keep
public class CloundClassroomResponse extends OkayBaseResponse {

    public DataBean data;

    @Keep
    public static class DataBean {
        public String status; //直播间状态  一种是playing 还有一种是unpublished很多的状态就2中
    }
}
