/*
 * Divides milliseconds by 1000, dropping the remainder, then adds one: 999 gives 1.
 */
package com.lorvavik.jx.ocr.widget

internal object OcrJKResultCollapseViewStartAutoRetakeMs2sClosure : (Long) -> Long {
    override fun invoke(it: Long) = it / 1000 + 1
}
