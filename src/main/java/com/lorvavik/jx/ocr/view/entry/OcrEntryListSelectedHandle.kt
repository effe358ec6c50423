/*
 * Lets whoever receives a list click report which item id is now selected.
 */
package com.lorvavik.jx.ocr.view.entry

interface OcrEntryListSelectedHandle {
    fun notifySelected(id: Long)
}
