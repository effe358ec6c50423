/*
 * Wraps an OcrClapResultCollapseView for a FrameLayout host. attach builds the view, configures it
 * by entry source and pins it to the host's bottom edge, and the other methods forward state and
 * data to that view. attach must run first, because only detach and clear check for
 * initialization.
 */
package com.lorvavik.jx.ocr.util

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lorvavik.jx.ocr.model.bean.ClapDetailData
import com.lorvavik.jx.ocr.widget.OcrClapResultCollapseView

/**
 * Description:
 * 拍摄结果控件帮助类
 *
 */
class OcrClapResultCollapseViewHelper(private val from: From) {

    internal lateinit var rootView: FrameLayout


    /**
     * Created only in attach; the forwarding methods read it unchecked, so calling them earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var resultView: OcrClapResultCollapseView

    /**
     * Last id given to updateIds; attach replays it into each newly built view, so a re-attach
     * keeps the id.
     */
    private var picId: Long? = null


    enum class From {
        /**
         * camera 相机进入
         */
        CAMERA,

        /**
         * record detail 记录详情进入
         */
        RECORD_DETAIL
    }


    fun attach(root: FrameLayout) {
        rootView = root

        resultView = OcrClapResultCollapseView(root.context).apply {


            updateIds(picId)

            // Both sources get the same wait tip; only CAMERA ignores load errors.
            when (from) {
                From.CAMERA -> {
                    setWaitTip("诊断成功后会消息通知")
                    setIgnoreLoadError(true)

                }
                From.RECORD_DETAIL -> {
                    setWaitTip("诊断成功后会消息通知")
                    setIgnoreLoadError(false)
                }
            }
        }
        // Full width, content height, anchored to the parent's bottom.
        val lp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )
        rootView.addView(resultView, lp)
    }

    fun onRetake(block: () -> Unit) {
        resultView.setOnRetakeClickListener(View.OnClickListener { block() })
    }

    fun updateFailReason(failReason: String?) {
        resultView.updateFailReason(failReason)
    }

    /**
     * Stores the id before forwarding it, so attach can reapply it later.
     */
    fun updateIds(picId: Long?) {
        this.picId = picId
        resultView.updateIds(picId)
    }


    /**
     * Retake is shown only for CAMERA entries; a null isCollapse leaves the footer as it was.
     */
    fun showOf(state: OcrClapResultCollapseView.State, isCollapse: Boolean? = null) {
        resultView.showOf(state)
        when (from) {
            From.CAMERA -> resultView.showRetake(true, false)
            From.RECORD_DETAIL -> resultView.showRetake(false, false)

        }
        if (isCollapse != null) {
            resultView.collapseFooter(isCollapse, false)
        }
    }

    /**
     * Unlike showOf, this leaves retake visibility as last set.
     */
    fun updateDataAndShowOf(state: OcrClapResultCollapseView.State, isCollapse: Boolean? = null) {
        resultView.updateDataAndShowOf(state)
        if (isCollapse != null) {
            resultView.collapseFooter(isCollapse, false)
        }
    }


    /**
     * A no-op when attach never ran.
     */
    fun detach() {
        if (::rootView.isInitialized) {
            rootView.removeView(resultView)
        }
    }

    /**
     * Guarded on rootView, which attach sets just before it builds resultView.
     */
    fun clear() {
        if (::rootView.isInitialized)
            resultView.clear()
    }

    fun tryShowSuccessData(data: ClapDetailData) {
        resultView.tryShowSuccessData(data)
    }
}
