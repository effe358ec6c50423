/*
 * Handles the callbacks of one picture upload and writes the outcome into the shared OCRResult.
 * After each outcome it wakes every thread waiting on owner.mLock. On success it records the first
 * result's file URL and tempFilePath. On failure it stores that result's status code with a
 * network message in state. Cancel only wakes the waiters.
 */
package com.lorvavik.jx.ocr.core

import android.util.Log

import com.lorvavik.jx.core.ocr.OCRResult
import com.lorvavik.sdk.smartstorage.callback.UploadCallback
import com.lorvavik.sdk.smartstorage.model.OSSCResult

import kotlin.concurrent.thread

internal class OCROCRImplUploadPicUploadCallbackClosure(
    private val owner: OCR_OCRImpl,
    private val ocrResult: OCRResult,
    private val tempFilePath: String?
) : UploadCallback<OSSCResult> {
    override fun onStart(name: String?) {
        Log.e("OCR_OCRImpl", "Thread:${Thread.currentThread().name}:上传onStart")
    }

    override fun onCancel() {
        Log.e("OCR_OCRImpl", "Thread:${Thread.currentThread().name}上传onCancel")
        // notifyAll is called inside synchronized on mLock because Object.notifyAll requires
        // holding the monitor.
        synchronized(owner.mLock) { (owner.mLock as java.lang.Object).notifyAll() }
    }

    override fun onSuccess(results: List<OSSCResult>) {
        // Only the first result is read, and an empty list would throw here.
        val result = results[0]
        // The fields are written and waiters are notified on a new thread, so any waiter wakes
        // only after that thread has stored uploadUrl and tempFilePath.
        thread(
            name = "upload_success",
        ) {
            val fileUrl = result.getFileUrl()
            val serverURL = result.getServerURL()
            val path = result.getPath()
            Log.e("OCR_OCRImpl", "Thread:${Thread.currentThread().name}上传onSuccess->fileUrl:${fileUrl}, serverURL:${serverURL}, path:${path} ")

            ocrResult.uploadUrl = result.getFileUrl()
            ocrResult.tempFilePath = tempFilePath
            synchronized(owner.mLock) { (owner.mLock as java.lang.Object).notifyAll() }
        }
    }

    override fun onFailure(results: List<OSSCResult>) {
        val result = results[0]
        Log.e("OCR_OCRImpl", "Thread:${Thread.currentThread().name}上传onFailure->error:${result.getError()}")
        ocrResult.state = Pair(result.getStatusCode(), "网络不给力")
        synchronized(owner.mLock) { (owner.mLock as java.lang.Object).notifyAll() }
    }

    override fun onProgress(result: OSSCResult, progress: Double) {
        // ignore progress updates
    }

}
