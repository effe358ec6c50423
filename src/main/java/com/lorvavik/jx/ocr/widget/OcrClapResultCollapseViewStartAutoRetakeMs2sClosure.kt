/*
 * Converts milliseconds to whole seconds rounded down, plus one: 2500 gives 3 and 2000 gives 3.
 */
package com.lorvavik.jx.ocr.widget

internal object OcrClapResultCollapseViewStartAutoRetakeMs2sClosure : (Long) -> Long {
    override fun invoke(it: Long) = it / 1000 + 1
}
