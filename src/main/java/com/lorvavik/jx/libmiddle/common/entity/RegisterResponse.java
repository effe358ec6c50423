/*
 * Maps the registration reply, reading data as a UserInfo, the same type that OkayLoginResponseOld
 * uses.
 */
package com.lorvavik.jx.libmiddle.common.entity;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

/**
 * 注册返回的实体类
 */
@Keep
public class RegisterResponse extends OkayBaseResponse {

    public UserInfo data;

}
