/*
 * Implements the entry page's callbacks for the camera activity, turning close, clap and
 * instruction-list taps into activity state and navigation. Selecting a list item runs an
 * asynchronous status check on the instruction before committing the selection. A loading
 * indicator stays up for the duration of the check and is dismissed on both the success and
 * failure paths.
 */
package com.lorvavik.jx.ocr.view

import com.lorvavik.jx.ocr.model.bean.OcrJkInterventionInstructionListResp
import com.lorvavik.jx.ocr.view.entry.InstructionStatusChecker
import com.lorvavik.jx.ocr.view.entry.OcrEntryCallback
import com.lorvavik.jx.ocr.view.entry.OcrEntryListSelectedHandle
import com.lorvavik.phone.common.bridge.internal.toast
import com.lorvavik.phone.common.bridge.internal.toastOnFailed

/**
 * 入口页回调
 */
class OcrCameraActivityPrepareEntryClosure(
    private val activity: OcrCameraActivity
) : OcrEntryCallback {
    override fun onCloseClick() {
        // With an instruction already chosen, closing only hides the entry page; otherwise it
        // takes the JK back path.
        if (activity.jkSelected) {
            activity.hideEntry()
        } else {
            activity.checkAndDoBackForJK()
        }
    }

    override fun onClickJkEmptyIKnow() {
        activity.checkAndDoBackForJK()
    }

    override fun onClapClick() {
        activity.titleStr = "拍作业（试卷）"
        activity.updateTitle()
        activity.hideEntry()
    }

    override fun onSpaceListItemClick(bean: OcrJkInterventionInstructionListResp.Item, selectedHandle: OcrEntryListSelectedHandle) {
        activity.showLoading()
        InstructionStatusChecker.checkJK(bean.instructId, {
            activity.dismissLoading()
            // Status 2 rejects the item without changing the selection, title or page.
            if (it == 2) {
                // 已过时
                toast(activity, "该内容已过期，不能拍摄")
            } else {
                activity.jkSelected = true
                selectedHandle.notifySelected(bean.instructId)
                activity.titleStr = bean.title
                // The switch must come first because the next statement casts currentPage to
                // OcrJkInstructionFragment.
                activity.changePageByTitle("教空指令")
                (activity.currentPage as OcrJkInstructionFragment).onJKInstructionChanged(bean.title, bean.instructId, bean.subject)
                activity.hideEntry()
            }
        }, {
            activity.dismissLoading()
            toastOnFailed(it)
        })
    }
}
