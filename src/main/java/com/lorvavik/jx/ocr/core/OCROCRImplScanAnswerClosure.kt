/*
 * Runs one answer-sheet page through three stages on the calling thread: bitmap preprocessing,
 * upload of a cache file, then server recognition, all filling one OCRResult. Between stages it
 * compares the shared ocr.interruptPage with its page. On a match it resets interruptPage and
 * currentPreProcessPage to -1 and returns without telling the listener. Progress, errors and the
 * final result reach the listener through ocr.runOnUIThread. A successful result is stored in
 * ocr.resultCache before onSuccess fires.
 */
package com.lorvavik.jx.ocr.core

import android.graphics.Bitmap
import android.os.SystemClock
import android.util.Log
import com.lorvavik.jx.core.ocr.OCRAnswerListener
import com.lorvavik.jx.core.ocr.OCRConstants
import com.lorvavik.jx.core.ocr.OCRResult

/**
 * Description 扫描答题卡任务
 *
 *
 * @param currentPrePage 当前预处理页
 * @param listener 扫描答题卡结果回调
 * @param bitmapOrigin 原始图片
 */
internal class OCROCRImplScanAnswerClosure(
    private val ocr: OCR_OCRImpl,
    private val currentPrePage: Int,
    private val listener: OCRAnswerListener,
    private val bitmapOrigin: Bitmap
) : () -> Unit {

    override fun invoke() {
        // 记录当前预处理页
        ocr.currentPreProcessPage = currentPrePage

        // 安全执行方法
        val runInUIThreadSafely: (page: Int, action: () -> Unit) -> Unit = { page, action ->
            ocr.runOnUIThread {
                // The interrupt check runs on the UI thread when the posted action executes, so an
                // interrupt raised after posting still suppresses it.
                if (!ocr.isInterrupt(page)) {
                    action()
                }
            }
        }
        runInUIThreadSafely(currentPrePage) {
            listener.onPreDoTaskWithScanAnswerCard(OCRConstants.AnswerTaskCode.PRE_PIC) //开始图片预处理
        }

        val result = OCRResult()

        // 异步预处理图片（被动退出）
        if (ocr.interruptPage == currentPrePage) {
            Log.e(
                "OCR_OCRImpl",
                "安全退出 interruptPage${ocr.interruptPage}")
            // Resetting interruptPage consumes the request, so a later run of the same page is not
            // stopped; this block repeats after each stage.
            ocr.interruptPage = -1
            ocr.currentPreProcessPage = -1
            return
        }

        var time = SystemClock.elapsedRealtime()
            ocr.preBitmap(bitmapOrigin, result)
        val time1 = SystemClock.elapsedRealtime() - time

        // 异步预处理图片（被动退出）
        if (ocr.interruptPage == currentPrePage) {
            Log.e(
                "OCR_OCRImpl",
                "安全退出 interruptPage${ocr.interruptPage}")
            ocr.interruptPage = -1
            ocr.currentPreProcessPage = -1
            return
        }
        // A failed stage ends the run here: the listener gets result.code and result.message, and
        // no later stage runs.
        if (!result.isSuccessful()) {
            runInUIThreadSafely(currentPrePage) {
                listener.onError(result.code, result.message)
            }
            return
        }

        // 更新图片
        runInUIThreadSafely(currentPrePage) {
            val preBitmap = result.preBitmap
            if (preBitmap != null) {
                Log.e("OCR_OCRImpl", "onUpdatePicture() $preBitmap")
                listener.onUpdatePicture(preBitmap) //处理结束，更新图片
            }
            listener.onPreDoTaskWithScanAnswerCard(OCRConstants.AnswerTaskCode.UPLOAD) //开始图片上传
        }

        // 上传图片(被动退出)
        if (ocr.interruptPage == currentPrePage) {
            Log.e(
                "OCR_OCRImpl",
                "安全退出 interruptPage${ocr.interruptPage}")
            ocr.interruptPage = -1
            ocr.currentPreProcessPage = -1
            return
        }

        time = SystemClock.elapsedRealtime()

            // The name carries the page and the current milliseconds; for example, page 3 gives
            // answer_page_3_<millis>.jpg.
            val tempFile = ocr.getCacheFile("answer_page_" + currentPrePage + "_" + System.currentTimeMillis() + ".jpg")
            ocr.uploadPic(tempFile, result)
        val time2 = SystemClock.elapsedRealtime() - time

        // 安全退出
        if (ocr.interruptPage == currentPrePage) {
            Log.e(
                "OCR_OCRImpl",
                "安全退出 interruptPage${ocr.interruptPage}")
            ocr.interruptPage = -1
            ocr.currentPreProcessPage = -1
            return
        }
        if (!result.isSuccessful()) {
            runInUIThreadSafely(currentPrePage) {
                listener.onError(result.code, result.message)
            }
            return
        }

        runInUIThreadSafely(currentPrePage) {
            listener.onPreDoTaskWithScanAnswerCard(OCRConstants.AnswerTaskCode.SCAN) //开始图片ocr
        }

        // 请求服务器识别(被动退出)
        if (ocr.interruptPage == currentPrePage) {
            Log.e(
                "OCR_OCRImpl",
                "安全退出 interruptPage${ocr.interruptPage}")
            ocr.interruptPage = -1
            ocr.currentPreProcessPage = -1
            return
        }
        time = SystemClock.elapsedRealtime()
            ocr.parseAndCheckAndOcrFromServer(currentPrePage, result)
        val time3 = SystemClock.elapsedRealtime() - time


        // 请求服务器识别(被动退出)
        if (ocr.interruptPage == currentPrePage) {
            Log.e(
                "OCR_OCRImpl",
                "安全退出 interruptPage${ocr.interruptPage}")
            ocr.interruptPage = -1
            ocr.currentPreProcessPage = -1
            return
        }

        if (!result.isSuccessful()) {
            runInUIThreadSafely(currentPrePage) {
                listener.onError(result.code, result.message)
            }
            return
        }

        // Clears the in-progress page, then caches the result at index result.page - 1, so page 1
        // lands at index 0.
        ocr.currentPreProcessPage = -1
        // 添加 ocr 结果到缓存
        ocr.resultCache.add(result.page - 1, result)

        // This is posted without the isInterrupt guard, so COMPLETE and onSuccess are delivered
        // even if an interrupt is flagged after this point.
        ocr.runOnUIThread {
            listener.onPreDoTaskWithScanAnswerCard(OCRConstants.AnswerTaskCode.COMPLETE) //ocr结束
            listener.onSuccess(result)
        }
        // Each duration is an elapsedRealtime delta; for example, 120 + 300 + 800 ms logs a total
        // of 1220 ms, which leaves out the time between stages.
        Log.e("OCR_OCRImpl", "预处理图片时间-> $time1 ms")
        Log.e("OCR_OCRImpl", "上传图片时间-> $time2 ms")
        Log.e("OCR_OCRImpl", "请求服务器识别时间-> $time3 ms")
        Log.e("OCR_OCRImpl", "本次总耗时-> ${time1 + time2 + time3} ms")
    }
}
