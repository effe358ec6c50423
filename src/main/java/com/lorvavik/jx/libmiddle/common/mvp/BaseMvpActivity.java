/*
 * Runs a fixed order after the base screen's onCreate: layout, presenter, views, then listeners,
 * so initView may already use the presenter and findViewById. On destroy, the presenter's calls
 * are cancelled before the base removes the screen from the stack.
 */
package com.lorvavik.jx.libmiddle.common.mvp;

import android.os.Bundle;

import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity;

/**
 * A screen of the MVP contracts: sets its layout, makes its presenter (which hands itself over through
 * setPresenter), then builds its views and listeners; the presenter's requests are dropped when it goes.
 */
public abstract class BaseMvpActivity<P> extends OkayBaseActivity {

    protected P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initPresenterInstance();
        initView();
        initListener();
    }

    protected abstract int getLayoutId();

    protected abstract void initPresenterInstance();

    protected abstract void initView();

    protected abstract void initListener();

    @Override
    protected void onDestroy() {
        // P is unbounded, so a presenter that is not a BaseMvpPresenter has nothing cancelled.
        if (mPresenter instanceof BaseMvpPresenter) {
            ((BaseMvpPresenter) mPresenter).cancleCall();
        }
        super.onDestroy();
    }
}
