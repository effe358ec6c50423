/*
 * A function object that forwards the chosen KViewData to setSuccessResultAndFinish on the
 * KSearchActivity it was built with, keeping only that activity reference.
 */
package com.lorvavik.phone.student.module.find.ui

import com.lorvavik.phone.student.module.find.data.view.KViewData

//将选中的结果交给 Activity 处理并结束页面
internal class KSearchActivityKSearchFragmentClosure2x1x1(private val activity: KSearchActivity) : (KViewData) -> Unit {
    override fun invoke(data: KViewData) {
        activity.setSuccessResultAndFinish(data)
    }
}
