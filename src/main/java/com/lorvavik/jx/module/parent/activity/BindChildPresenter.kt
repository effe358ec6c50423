/*
 * Connects the view to BindChildModel, sending the same secretStr with both requests and mapping
 * each model callback onto one view method. view is set from outside, and the safe calls drop
 * results that arrive while it is null.
 */
package com.lorvavik.jx.module.parent.activity

import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpPresenter

internal class BindChildPresenter(val secretStr: String) : BaseMvpPresenter() {

    private val model = BindChildModel()
    var view: BindChildView? = null

    fun loadChildInfo() {
        model.getReadyBindChildInfo(secretStr, success = {
            view?.onChildInfoSuccess(it)
        }, onError = {
            view?.onGetChildInfoError()
        }, onOutOfDate = {
            view?.onGetChildInfoOutOfDate()
        })
    }

    fun doBind() {
        model.doBind(secretStr, onSuccess = {
            view?.onBindChildSuccess(it)
        }, onFailedWidthReason = {
            view?.onBindChildFailedWithReason(it)
        }, onError = {
            view?.onBindChildError()
        })
    }

    /**
     * Forwards cancellation to the model, which holds the pending HTTP tasks.
     */
    override fun cancleCall() {
        model.cancleCall()
    }
}
