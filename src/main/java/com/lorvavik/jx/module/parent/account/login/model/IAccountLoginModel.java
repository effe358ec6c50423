/*
 * Empty interface for the login model; it declares no methods.
 */
package com.lorvavik.jx.module.parent.account.login.model;

public interface IAccountLoginModel {

}
