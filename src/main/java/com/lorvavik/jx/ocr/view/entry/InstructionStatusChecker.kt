/*
 * Posts an instruction id to the instruction-state endpoint and reports the result through two
 * callbacks. A response without data goes to error with a null message. Otherwise success receives
 * data.status, which may itself be null.
 */
package com.lorvavik.jx.ocr.view.entry

import com.lorvavik.jx.ocr.model.bean.OcrJkInstructionStatusResp
import com.lorvavik.phone.common.bridge.http.HttpCancel
import com.lorvavik.phone.common.bridge.http.httpDelegate
import com.lorvavik.phone.ocr.api.internal.baseHost
import com.lorvavik.phone.ocr.api.internal.ocrUrls
import com.lorvavik.phone.ocr.bridge.BridgeHttpForMagicCamera

object InstructionStatusChecker {
    fun checkJK(instructId: Long, success: (Int?) -> Unit, error: (String?) -> Unit) {
        httpDelegate.post(
            BridgeHttpForMagicCamera,
            OcrJkInstructionStatusResp::class.java,
            baseHost + ocrUrls.jkInstructionState,
            { jo ->
                jo.put("instructId", instructId)
            },
            HttpCancel(),
            { resp ->
                val data = resp?.data
                if (data == null) {
                    error(null)
                } else {
                    success(data.status)
                }
            },
            { msg, _ ->
                error(msg)
                // The request's failure message is passed to error before true is returned to
                // httpDelegate.
                true
            })
    }
}
