/*
 * Handles a load result that carries a message and a code, bound to one OcrJKResultCollapseView
 * and to the instructId and photoId it had when the callback was made. A result that matches both
 * marks the view loaded. It then shows the data layout, entering WAIT first if no state is set,
 * when ignoreLoadError is true, or otherwise the error layout with a retry button.
 */
package com.lorvavik.jx.ocr.widget

import com.lorvavik.phone.common.bridge.internal.setOnClickListener2
import com.lorvavik.phone.common.bridge.internal.showDataLayout
import com.lorvavik.phone.common.bridge.internal.showErrorLayout

internal class OcrJKResultCollapseViewGetDataFromHttpClosure2(
    private val view: OcrJKResultCollapseView,
    private val instructId: Long?,
    private val photoId: Long?
) : (String?, Int?) -> Unit {
    override fun invoke(message: String?, code: Int?) {
        // Ignore results that do not match both the current instruction and the current photo
        if (instructId != view.instructId || photoId != view.photoId) {
            return
        }
        view.loaded = true
        if (view.ignoreLoadError) {
            // WAIT is applied only when no state is shown yet.
            if (view.state == null) {
                view.showOf(OcrJKResultCollapseView.State.WAIT)
            }
            view.showDataLayout()
        } else {
            view.showErrorLayout()
            // The retry listener is set again on each error and calls loadData on the view.
            view.errorLayout?.components?.retryButton?.setOnClickListener2 {
                view.loadData()
            }
        }
    }
}
