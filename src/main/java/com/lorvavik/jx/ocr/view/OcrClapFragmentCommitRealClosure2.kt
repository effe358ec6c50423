/*
 * Passes a failure message and code straight through to the wrapped onFail.
 */
package com.lorvavik.jx.ocr.view

internal class OcrClapFragmentCommitRealClosure2(private val onFail: (msg: String?, code: Int?) -> Unit) :
    (String?, Int?) -> Unit {
    override fun invoke(msg: String?, code: Int?) {
        onFail(msg, code)
    }
}
