/*
 * Passes a failure message and code unchanged to the wrapped onFail callback.
 */
package com.lorvavik.jx.ocr.view

internal class OcrJkInstructionFragmentCommitRealClosure2(
    private val onFail: (String?, Int?) -> Unit
) : ((String?, Int?) -> Unit) {

    override fun invoke(msg: String?, code: Int?) {
        onFail(msg, code)
    }
}
