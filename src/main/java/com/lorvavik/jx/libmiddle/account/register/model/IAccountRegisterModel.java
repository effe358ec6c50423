package com.lorvavik.jx.libmiddle.account.register.model;

/**
 * @desc 注册模块Model
 */

public interface IAccountRegisterModel {

}
