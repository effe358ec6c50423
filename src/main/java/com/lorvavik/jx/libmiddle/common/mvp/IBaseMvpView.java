/*
 * Typed by its presenter, which the view receives through setPresenter.
 */
package com.lorvavik.jx.libmiddle.common.mvp;

/**
 * A screen of the MVP contracts; its presenter hands itself over on construction.
 */
public interface IBaseMvpView<P> {

    void setPresenter(P presenter);
}
