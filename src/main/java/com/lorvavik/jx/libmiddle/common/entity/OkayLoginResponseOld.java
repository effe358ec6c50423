/*
 * Maps the login reply with data as the UserInfo type, alongside OkayLoginResponse, which uses
 * UserInfoNew.
 */
package com.lorvavik.jx.libmiddle.common.entity;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

/**
 * 教辅类型学生登录返回信息;
 */
@Keep
public class OkayLoginResponseOld extends OkayBaseResponse {

    public UserInfo data;

}
