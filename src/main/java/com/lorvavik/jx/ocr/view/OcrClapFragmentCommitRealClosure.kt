/*
 * Splits a nullable submit result into two callbacks: null data goes to onFail with a fixed
 * message and code -1, anything else to onSuccess.
 */
package com.lorvavik.jx.ocr.view

import com.lorvavik.jx.ocr.model.bean.OcrClapSubmitInfo

internal class OcrClapFragmentCommitRealClosure(
    private val onFail: (msg: String?, code: Int?) -> Unit,
    private val onSuccess: (data: OcrClapSubmitInfo.Data) -> Unit
) :
    (OcrClapSubmitInfo.Data?) -> Unit {
    override fun invoke(data: OcrClapSubmitInfo.Data?) {
        if (null == data) {
            onFail("网络不给力，请重试", -1)
            return
        }
        onSuccess(data)
    }
}
