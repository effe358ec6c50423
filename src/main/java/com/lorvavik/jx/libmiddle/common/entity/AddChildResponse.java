/*
 * Maps the add-child response, reading data directly as one UserInfo.ChildInfosEntity rather than
 * a wrapper.
 */
package com.lorvavik.jx.libmiddle.common.entity;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

/**
 * 添加孩子返回信息;
 */
@Keep
public class AddChildResponse extends OkayBaseResponse {

    public UserInfo.ChildInfosEntity data;

}
