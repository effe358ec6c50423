/*
 * Login model that holds only its own AccountManager instance and offers no operations.
 */
package com.lorvavik.jx.module.parent.account.login.model;

import com.lorvavik.jx.libmiddle.account.AccountManager;

public class AccountLoginModel implements IAccountLoginModel {


    private AccountManager accountManager = new AccountManager();

}
