/*
 * Events an OCR entry screen reports to its host: clap, close, list item selection and
 * acknowledging the empty state.
 */
package com.lorvavik.jx.ocr.view.entry

import com.lorvavik.jx.ocr.model.bean.OcrJkInterventionInstructionListResp

interface OcrEntryCallback {
    fun onClapClick()
    fun onCloseClick()
    fun onSpaceListItemClick(bean: OcrJkInterventionInstructionListResp.Item, selectedHandle: OcrEntryListSelectedHandle)
    fun onClickJkEmptyIKnow()
}
