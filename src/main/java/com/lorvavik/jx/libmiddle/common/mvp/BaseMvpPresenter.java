package com.lorvavik.jx.libmiddle.common.mvp;

/**
 * Base of the presenters; cancleCall drops the requests still running when the screen goes.
 */
public abstract class BaseMvpPresenter {

    public void cancleCall() {
    }
}
