/*
 * Holds the traceno from the last successful code request for the presenter.
 */
package com.lorvavik.jx.module.parent.account.forgetpwd.model;

public class AccountForgetPwdModel implements IAccountForgetPwdModel {
    private static String TAG = "AccountForgetPwdModel";


    public String emsg;
    public String traceno;
}
