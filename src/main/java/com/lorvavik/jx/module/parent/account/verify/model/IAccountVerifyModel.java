/*
 * Model contract for the single password-reset request, with the callback listener passed last.
 */
package com.lorvavik.jx.module.parent.account.verify.model;

import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;

public interface IAccountVerifyModel {
	void forgetPwd(String account,String pwd,String code,String traceno,HttpCallListener listener);
}
