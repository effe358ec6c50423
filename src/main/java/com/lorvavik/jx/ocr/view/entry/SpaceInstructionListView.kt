/*
 * Callbacks the presenter uses to report first-page and next-page results; the error code and
 * message may be null.
 */
package com.lorvavik.jx.ocr.view.entry

import com.lorvavik.jx.ocr.model.bean.OcrJkInterventionInstructionListResp

interface SpaceInstructionListView {
    fun onFirstPageLoaded(list: List<OcrJkInterventionInstructionListResp.Item>)
    fun onNextPageLoaded(list: List<OcrJkInterventionInstructionListResp.Item>)

    fun onFirstPageError(code: Int?, msg: String?)
    fun onNextPageError(code: Int?, msg: String?)
}
