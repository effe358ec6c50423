/*
 * Maps the login reply, reading data as a UserInfoNew. OkayLoginResponseOld keeps the UserInfo
 * form.
 */
package com.lorvavik.jx.libmiddle.common.entity;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.account.entity.UserInfoNew;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

/**
 * 教辅类型学生登录返回信息;
 */
@Keep
public class OkayLoginResponse extends OkayBaseResponse {

    public UserInfoNew data;

}
