/*
 * Connects the main observatory page to its model. loadData asks for the first page of knowledge
 * points and passes the outcome to the attached view as data or as an error. cancleCall hands
 * cancellation to the model.
 */
package com.lorvavik.jx.module.parent.fragment.observatory

import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpPresenter

class ParentObservatoryMainPresenter : BaseMvpPresenter() {

    private val model = ParentObservatoryModel()
    private var view: ParentObservatoryMainPageView? = null

    fun setView(view: ParentObservatoryMainPageView?) {
        this.view = view
    }

    fun loadData() {
        model.loadMainData {
            // If no view is attached when the response arrives, the result is dropped without any
            // callback.
            val convertView = view ?: return@loadMainData
            if (it == null) {
                convertView.onError()
                return@loadMainData
            }
            if (model.responseSuccess(it)) {
                convertView.onDataSuccess(it.data)
            } else {
                convertView.onError()
            }
        }
    }

    override fun cancleCall() {
        model.cancleCall()
    }
}
