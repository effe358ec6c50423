/*
 * Glide target that fills in a shared Result from an image load and then passes it to onResult on
 * both success and failure.
 */
package com.lorvavik.jx.ocr.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/**
 * 图片加载回调：成功时带上位图，失败时标记失败，两种情况都回传结果。
 */
@Suppress("unused")
class OcrJkInstructionFragmentStartScanRunClosure1x1(
    private val onResult: ((OcrJkInstructionFragment.Result) -> Unit),
    private val result: OcrJkInstructionFragment.Result
) : SimpleTarget<Bitmap>() {

    /**
     * The bitmap is written into the Result given at construction, so that instance is changed
     * before it is forwarded.
     */
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        result.bitmap = resource
        onResult(result)
    }

    /**
     * On failure, imageFail marks the result, and the result is still forwarded so the caller sees
     * the outcome.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        result.imageFail()
        onResult(result)
    }
}
