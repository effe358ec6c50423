/*
 * Plain holder for register state. The presenter writes the latest traceno directly into it.
 */
package com.lorvavik.jx.libmiddle.account.register.model;

/**
 * @desc 注册模块Model
 */

public class AccountRegisterModel implements IAccountRegisterModel {

    private static String TAG = "AccountRegisterModel";

    public String emsg;
    public String traceno;
}
