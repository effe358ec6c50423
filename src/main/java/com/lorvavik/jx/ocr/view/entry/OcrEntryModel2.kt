/*
 * Posts paged requests for instruction list items and keeps each request's cancel handle, so that
 * one cancel() call stops every request started since the previous cancel().
 */
package com.lorvavik.jx.ocr.view.entry

import com.lorvavik.jx.ocr.model.bean.OcrJkInterventionInstructionListResp
import com.lorvavik.phone.common.bridge.http.HttpCancel
import com.lorvavik.phone.common.bridge.http.httpDelegate
import com.lorvavik.phone.ocr.api.internal.baseHost
import com.lorvavik.phone.ocr.api.internal.ocrUrls
import com.lorvavik.phone.ocr.bridge.BridgeHttpForMagicCamera
import java.util.LinkedList

class OcrEntryModel2 {

    fun loadSpaceInstructionList(
        lastID: Long, pageSize: Int,
        success: (List<OcrJkInterventionInstructionListResp.Item>) -> Unit,
        failed: (String?, Int?) -> Unit
    ) {
        httpDelegate.post(
            BridgeHttpForMagicCamera,
            OcrJkInterventionInstructionListResp::class.java,
            "${baseHost}${ocrUrls.jkInstructionList}",
            {
                // The caller's lastID is sent as the offset, so the next page starts from the last
                // ID the caller already has.
                it.put("offset", lastID)
                    .put("pageSize", pageSize)
            },
            HttpCancel().also { cancels.add(it) },
            {
                // A null response, data or list gives the caller an empty list instead.
                success(it?.data?.list ?: emptyList())
            },
            { msg, code ->
                failed(msg, code)
                true
            }
        )
    }

    /**
     * Handles are added on each load and removed only in cancel().
     */
    private val cancels = LinkedList<HttpCancel>()

    fun cancel() {
        cancels.forEach {
            it.cancel()
        }
        // Clearing the list means a later cancel() never touches handles it has already cancelled.
        cancels.clear()
    }

}
