/*
 * Presenter base whose cancleCall does nothing unless a subclass overrides it; BaseMvpActivity and
 * BaseMvpFragment call it on destroy.
 */
package com.lorvavik.jx.libmiddle.common.mvp;

import com.lorvavik.jx.core.utils.AppContext;
import com.lorvavik.jx.libmiddle.R;

/**
 * Base of the presenters; cancleCall drops the requests still running when the screen goes.
 */
public abstract class BaseMvpPresenter {

    public void cancleCall() {
    }

    /** The generic load-failed text, for a failure whose response carries no message. */
    public String defaultErrorMsg() {
        return AppContext.getContext().getResources().getString(R.string.data_load_error_net);
    }
}
