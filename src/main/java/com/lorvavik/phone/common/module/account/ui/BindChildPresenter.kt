/*
 * Relays the bind-child flow from a view to BindChildModel. It passes the ticket it was built with
 * and forwards each model lambda to the matching BindChildView method.
 */
package com.lorvavik.phone.common.module.account.ui

internal class BindChildPresenter(val secretStr: String) {
    /**
     * Set by the caller. While it is null, results are silently dropped by the safe calls.
     */
    var view: BindChildView? = null
    private val model = BindChildModel()
    fun loadChildInfo() {
        model.getReadyBindChildInfo(secretStr, { data -> view?.onChildInfoSuccess(data) }, { s ->
            view?.onGetChildInfoError(s)
        }, { view?.onGetChildInfoOutOfDate() })
    }

    fun doBind() {
        model.doBind(
            secretStr,
            { data -> view?.onBindChildSuccess(data) },
            { result -> view?.onBindChildFailedWithReason(result) },
            { view?.onBindChildError() })
    }
}
