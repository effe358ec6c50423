/*
 * Shared failure callback that ignores the message and code it receives.
 */
package com.lorvavik.jx.ocr.view

internal object OcrClapFragmentLoadKListClosure2 : (String?, Int?) -> Unit {
    override fun invoke(msg: String?, code: Int?) {
    }
}
