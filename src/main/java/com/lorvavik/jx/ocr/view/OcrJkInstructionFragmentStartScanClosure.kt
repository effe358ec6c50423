/*
 * Runs one OCR scan off the main thread in stages: the fragment preprocesses the bitmap, uploads
 * it, requests OCR from the network, then Glide loads the corrected image. All stages share one
 * Result, which each stage fills in and marks as a success or a failure. Before every stage the
 * task compares its sequence number with fragment.scanSeq and quits silently if a newer scan has
 * started. It then checks the network and reports netFail through onResult if the network is down.
 */
package com.lorvavik.jx.ocr.view

import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.lorvavik.jx.ocr.work.OcrTask
import com.lorvavik.phone.common.bridge.internal.isNetworkAvailable
import java.util.concurrent.atomic.AtomicReference

class OcrJkInstructionFragmentStartScanClosure internal constructor(private val fragment: OcrJkInstructionFragment,
                        private val seqRef: AtomicReference<Int?>,
                        private val onResult: (OcrJkInstructionFragment.Result) -> Unit,
                        private val bitmap: Bitmap) : OcrTask() {
    override fun run() {
        val result = OcrJkInstructionFragment.Result()
        // 标识请求序号
        result.seq = synchronized(seqRef) { seqRef.get() }
        // 执行顺序：预处理->上传照片->请求ocr, 执行步骤之间添加校验，避免无效任务浪费资源
        if (seqRef.get() != fragment.scanSeq) {
            return
        }
        if (!isNetworkAvailable()) {
            result.netFail()
            onResult.invoke(result)
            return
        }
        fragment.preProcessing(bitmap, result)
        // Each stage reports failure through result.isSuccess(), and the first failure ends the run.
        if (!result.isSuccess()) {
            onResult.invoke(result)
            return
        }

        if (seqRef.get() != fragment.scanSeq) {
            return
        }
        if (!isNetworkAvailable()) {
            result.netFail()
            onResult.invoke(result)
            return
        }
        fragment.uploadBitmap(result)
        if (!result.isSuccess()) {
            onResult.invoke(result)
            return
        }

        if (seqRef.get() != fragment.scanSeq) {
            return
        }
        if (!isNetworkAvailable()) {
            result.netFail()
            onResult.invoke(result)
            return
        }
        fragment.scanFromNet(result)
        if (!result.isSuccess()) {
            onResult.invoke(result)
            return
        }

        if (seqRef.get() != fragment.scanSeq) {
            return
        }
        if (!isNetworkAvailable()) {
            result.netFail()
            onResult.invoke(result)
            return
        }

        // onResult is not called here; both onResult and result are handed to the Glide target,
        // which receives the loaded image.
        Glide.with(fragment)
            .asBitmap()
            .load(result.scanData?.correctUrl)
            .into(OcrJkInstructionFragmentStartScanRunClosure1x1(onResult, result))
    }
}
