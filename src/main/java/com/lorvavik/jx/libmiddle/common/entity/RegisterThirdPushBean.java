/*
 * Maps a push-registration reply carrying a pushId. Both fields are package-private, with no
 * accessors here.
 */
package com.lorvavik.jx.libmiddle.common.entity;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

@Keep
public class RegisterThirdPushBean extends OkayBaseResponse {


    RegisterPushBean data;

    @Keep
    public static class RegisterPushBean {

        String pushId;
    }
}
