/*
 * Marker interface with no methods, implemented by AccountForgetPwdModel.
 */
package com.lorvavik.jx.module.parent.account.forgetpwd.model;

public interface IAccountForgetPwdModel {

}
