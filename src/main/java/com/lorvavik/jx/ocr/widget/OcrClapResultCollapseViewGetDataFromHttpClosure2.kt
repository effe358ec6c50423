/*
 * Handles a load result that carries a message and a code, bound to one OcrClapResultCollapseView
 * and the photoId it had when the callback was made. A matching result marks the view loaded. It
 * then shows either the data layout or an error layout whose retry button runs loadData again,
 * depending on ignoreLoadError.
 */
package com.lorvavik.jx.ocr.widget

import com.lorvavik.phone.common.bridge.internal.setOnClickListener2
import com.lorvavik.phone.common.bridge.internal.showDataLayout
import com.lorvavik.phone.common.bridge.internal.showErrorLayout

internal class OcrClapResultCollapseViewGetDataFromHttpClosure2(
    private val view: OcrClapResultCollapseView,
    private val photoId: Long?
) : (String?, Int?) -> Unit {
    override fun invoke(message: String?, code: Int?) {
        // Ignore results that belong to a photo no longer shown
        if (photoId != view.photoId) {
            return
        }
        view.loaded = true
        if (view.ignoreLoadError) {
            // The WAIT state is applied only when no state was set, so a state already shown is
            // kept.
            if (view.state == null) {
                view.showOf(OcrClapResultCollapseView.State.WAIT)
            }
            view.showDataLayout()
        } else {
            view.showErrorLayout()
            // A retry listener is set each time the error layout is shown, and it calls loadData
            // on the view.
            view.errorLayout?.components?.retryButton?.setOnClickListener2 {
                view.loadData()
            }
        }
    }
}
