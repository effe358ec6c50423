/*
 * Maps the create-student response, reading data directly as one UserInfoNew.ChildsBean.
 */
package com.lorvavik.jx.libmiddle.common.entity;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.account.entity.UserInfoNew;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

/**
 * 创建学生返回的实体类
 */
@Keep
public class CreateStuResponse extends OkayBaseResponse {

    public UserInfoNew.ChildsBean data;


}
