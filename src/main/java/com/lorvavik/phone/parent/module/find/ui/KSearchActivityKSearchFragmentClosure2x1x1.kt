/*
 * Adapts a search-result click into a call that hands the chosen KViewData back to KSearchActivity
 * and finishes it.
 */
package com.lorvavik.phone.parent.module.find.ui

import com.lorvavik.phone.parent.module.find.model.view.KViewData

internal class KSearchActivityKSearchFragmentClosure2x1x1(
    private val activity: KSearchActivity
) : (KViewData) -> Unit {

    override fun invoke(data: KViewData) {
        activity.setSuccessResultAndFinish(data)
    }

}
