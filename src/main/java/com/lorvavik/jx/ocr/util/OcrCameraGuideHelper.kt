/*
 * Runs guide callbacks, with only the examples guide limited to its first showing, tracked in
 * private shared preferences and an in-process SparseBooleanArray. The mark and edit entry points
 * run their callback on every call.
 */
package com.lorvavik.jx.ocr.util

import android.content.Context
import android.util.SparseBooleanArray

/**
 * 控制首次使用拍照等功能的指导框
 */
object OcrCameraGuideHelper {

    private const val SP_NAME = "ocr_camera_guide"

    /**
     * Per-process cache, so once a guide has been checked its preferences are not read again.
     */
    private val memory = SparseBooleanArray(1)

    fun showMarkGuideIfAllow(context: Context, block: () -> Unit) {
        block()
    }

    fun showEditGuideIfAllow(context: Context, block: () -> Unit) {
        block()
    }

    fun showExamplesDialogFragment(context: Context, block: () -> Unit) {
        showGuideIfFirstShow(context, Guide.Examples, block)
    }

    private fun showGuideIfFirstShow(context: Context, guide: Guide, block: () -> Unit) {
        val key = guide.key
        if (memory[key]) {
            return
        }
        val keyStr = guide.key.toString()
        val sp = context.applicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        val shown = sp.getBoolean(keyStr, false)
        if (!shown) {
            block()
            // The flag is written only after block returns; if block throws, neither the
            // preference nor the cache is set.
            sp.edit().putBoolean(keyStr, true).apply()
        }
        memory.put(key, true)
    }


}
