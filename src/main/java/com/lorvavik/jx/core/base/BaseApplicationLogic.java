/*
 * Router application logic whose onCreate runs the host application's SDK setup hook, only when
 * that application extends BaseApplication.
 */
package com.lorvavik.jx.core.base;

import com.lorvavik.jx.core.router.base.ApplicationLogic;

/**
 * Application Logic的实现, 完成通用的初始化, 具体的初始化逻辑由子类自己决定是否需要.
 */
public abstract class BaseApplicationLogic extends ApplicationLogic {

    @Override
    public void onCreate() {
        if (getApplication() instanceof BaseApplication) {
            ((BaseApplication) getApplication()).initUM();
        }
    }
}
