/*
 * Response type whose data field holds a full UserInfoNew object.
 */
package com.lorvavik.jx.libmiddle.common.entity;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.account.entity.UserInfoNew;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

@Keep
public class VeryCodeLoginResponse extends OkayBaseResponse {

    public UserInfoNew data;

}
