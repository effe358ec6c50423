/*
 * Wraps one result view that attach creates and pins to the bottom of a FrameLayout, with the From
 * value fixed at construction choosing its wait tip, whether load errors are ignored and whether
 * retake shows. Call attach first: onRetake, updateFailReason, updateIds, showOf and
 * updateDataAndShowOf all read the lateinit resultView, which throws until attach sets it. detach
 * and clear check rootView, so before attach they do nothing.
 */
package com.lorvavik.jx.ocr.util

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lorvavik.jx.ocr.widget.OcrJKResultCollapseView

class OcrJkResultCollapseViewHelper(private val from: From) {

    private lateinit var rootView: FrameLayout
    private var instructId: Long? = null
    private var picId: Long? = null
    private lateinit var resultView: OcrJKResultCollapseView

    fun attach(root: FrameLayout) {
        rootView = root
        val context = root.context
        resultView = OcrJKResultCollapseView(context).apply {
            // Passes the ids last stored by updateIds, so attaching again after detach restores
            // them on the new view; on a first attach both are null.
            updateIds(this@OcrJkResultCollapseViewHelper.instructId, picId)
            when (from) {
                From.CAMERA -> {
                    setWaitTip("诊断成功后会消息通知")
                    // Only CAMERA ignores load errors; RECORD_DETAIL passes false.
                    setIgnoreLoadError(true)
                }
                From.RECORD_DETAIL -> {
                    setWaitTip("诊断成功后会消息通知")
                    setIgnoreLoadError(false)
                }
            }
        }
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )
        // Full width and content height, anchored to the bottom edge.
        rootView.addView(resultView, params)
    }

    fun onRetake(block: () -> Unit) {
        resultView.setOnRetakeClickListener {
            block()
        }
    }

    fun updateFailReason(failReason: String?) {
        resultView.updateFailReason(failReason)
    }

    fun updateIds(instructId: Long?, picId: Long?) {
        this.instructId = instructId
        this.picId = picId
        resultView.updateIds(instructId, picId)
    }

    fun showOf(
        state: OcrJKResultCollapseView.State,
        isCollapse: Boolean? = null
    ) {
        resultView.showOf(state)
        when (from) {
            // Only CAMERA shows the retake control; both branches pass false as the second
            // argument.
            From.CAMERA -> resultView.showRetake(true, false)
            From.RECORD_DETAIL -> resultView.showRetake(false, false)
        }
        // A null isCollapse leaves the footer's collapse state as it is.
        if (isCollapse != null) {
            resultView.collapseFooter(isCollapse, false)
        }
    }

    fun updateDataAndShowOf(
        state: OcrJKResultCollapseView.State,
        isCollapse: Boolean? = null
    ) {
        // Unlike showOf, this leaves the retake control unchanged.
        resultView.updateDataAndShowOf(state)
        if (isCollapse != null) {
            resultView.collapseFooter(isCollapse, false)
        }
    }

    fun detach() {
        // Only a helper that has been attached has a view to remove
        if (this::rootView.isInitialized) {
            rootView.removeView(this.resultView)
        }
    }

    fun clear() {
        // Checking rootView is enough, since attach sets rootView and resultView together.
        if (this::rootView.isInitialized) {
            resultView.clear()
        }
    }

    enum class From {
        CAMERA, RECORD_DETAIL
    }
}
