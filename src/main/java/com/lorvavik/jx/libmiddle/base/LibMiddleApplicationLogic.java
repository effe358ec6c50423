/*
 * Lazily created singleton holding the Application passed to init; the cache helpers fetch it
 * through getApp, so init must run before any of them.
 */
package com.lorvavik.jx.libmiddle.base;

import android.app.Application;

public class LibMiddleApplicationLogic {

    public String gEmid = null;

    //单例模式
    private static LibMiddleApplicationLogic instance = null;

    public static LibMiddleApplicationLogic getInstance(){
    	if(instance == null){
    		instance = new LibMiddleApplicationLogic();
    	}
    	return instance;
    }
    private Application application;
    public Application getApp(){
    	return application;
    }

    public void init(Application app) {
        this.application = app;
    }
}
