/*
 * Runs the scan pipeline in order: preprocessing, upload, network scan, then an image download
 * through Glide. Each stage writes into one shared Result. Before each stage, a sequence check
 * against fragment.scanSeq stops the task silently if a newer scan has started. A network check
 * reports a net failure through onResult. Any stage that leaves isSuccess false is reported at
 * once.
 */
package com.lorvavik.jx.ocr.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.lorvavik.jx.ocr.view.OcrClapFragment.Result
import com.lorvavik.jx.ocr.work.OcrTask
import com.lorvavik.phone.common.bridge.internal.isNetworkAvailable
import java.util.concurrent.atomic.AtomicReference

/**
 * Runs preprocessing, upload, scan and download of the corrected image,
 * stopping as soon as a newer scan has been started.
 */
class OcrClapFragmentStartScanClosure(
    private val fragment: OcrClapFragment,
    private val seqRef: AtomicReference<Int?>,
    private val onResult: (v: Result) -> Unit,
    private val bitmap: Bitmap,
) : OcrTask() {

    override fun run() {
        val result = Result()
        // The captured seq travels with the result, so the receiver can drop results from an
        // outdated scan.
        result.seq = synchronized(seqRef) { seqRef.get() }
        // If scanSeq is 4 and seqRef still holds 3, the task returns without calling onResult, so
        // stale runs report nothing.
        if (seqRef.get() != fragment.scanSeq) {
            return
        }
        // Network is checked again before every stage, because it can drop while an earlier stage
        // runs.
        if (!isNetworkAvailable()) {
            result.netFail()
            onResult(result)
            return
        }
        // Each stage marks its outcome on result, and the next isSuccess check decides whether to
        // go on.
        fragment.preProcessing(bitmap, result)
        if (!result.isSuccess) {
            onResult(result)
            return
        }
        if (seqRef.get() != fragment.scanSeq) {
            return
        }
        if (!isNetworkAvailable()) {
            result.netFail()
            onResult(result)
            return
        }
        fragment.uploadBitmap(result)
        if (!result.isSuccess) {
            onResult(result)
            return
        }
        if (seqRef.get() != fragment.scanSeq) {
            return
        }
        if (!isNetworkAvailable()) {
            result.netFail()
            onResult(result)
            return
        }
        fragment.scanFromNet(result)
        if (!result.isSuccess) {
            onResult(result)
            return
        }
        if (seqRef.get() != fragment.scanSeq) {
            return
        }
        if (!isNetworkAvailable()) {
            result.netFail()
            onResult(result)
            return
        }
        // The corrected image is loaded asynchronously, so onResult for success or image failure
        // comes from Glide's callbacks after run has returned.
        Glide.with(fragment)
            .asBitmap()
            .load(result.scanData?.correctUrl)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    result.bitmap = resource
                    onResult(result)
                }

                // A failed download marks the result as an image failure, which keeps it apart
                // from net failures.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    result.imageFail()
                    onResult(result)
                }
            })

    }

}
