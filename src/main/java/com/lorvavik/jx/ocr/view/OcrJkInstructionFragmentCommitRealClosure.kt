/*
 * Turns a nullable submit result into one of two callbacks, so callers get either a non-null Data
 * or a failure message with a code.
 */
package com.lorvavik.jx.ocr.view

import com.lorvavik.jx.ocr.model.bean.OcrJKInstructionSubmitInfo

/**
 * 提交结果回调：无数据时按网络失败处理。
 */
internal class OcrJkInstructionFragmentCommitRealClosure(
    private val onFail: (String?, Int?) -> Unit,
    private val onSuccess: (OcrJKInstructionSubmitInfo.Data) -> Unit
) : ((OcrJKInstructionSubmitInfo.Data?) -> Unit) {

    override fun invoke(data: OcrJKInstructionSubmitInfo.Data?) {
        // A null result is reported as a network failure with code -1 and a fixed retry message.
        if (data == null) {
            onFail("网络不给力，请重试", -1)
        } else {
            onSuccess(data)
        }
    }
}
