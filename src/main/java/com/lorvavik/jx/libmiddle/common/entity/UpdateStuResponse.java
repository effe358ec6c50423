/*
 * Response type whose data field reuses the child entry type nested in UserInfoNew.
 */
package com.lorvavik.jx.libmiddle.common.entity;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.account.entity.UserInfoNew;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

@Keep
public class UpdateStuResponse extends OkayBaseResponse {

    public UserInfoNew.ChildsBean data;

}
