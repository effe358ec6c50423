/*
 * Listens to one bitmap upload and turns its three endings (cancel, success with a URL, error)
 * into state on a shared OcrClapFragment.Result. The file, the fragment and the Result are fixed
 * at construction, and the constructor is internal to the module. The lock belongs to the
 * fragment, so a waiter must synchronize on that same object and check the Result after it wakes.
 * Start and progress events do nothing.
 */
package com.lorvavik.jx.ocr.view

import com.lorvavik.phone.common.bridge.IUploadListener
import java.io.File

/**
 * Every terminal callback changes result and calls notifyAll while holding fragment.lock, which
 * wakes the thread waiting for the upload.
 */
class OcrClapFragmentUploadBitmapInlinedSynchronizedLambda1 internal constructor(private val bitmapFile: File, private val fragment: OcrClapFragment, private val result: OcrClapFragment.Result) : IUploadListener {
    override fun onStart() {
    }

    override fun onProgress(progress: Double) {
    }

    /**
     * Cancel and error leave imageUrl untouched; only success sets it.
     */
    override fun onCancel() {
        synchronized(fragment.lock) {
            result.cancel()
            fragment.lock.notifyAll()
        }
    }

    override fun onSuccess(url: String) {
        synchronized(fragment.lock) {
            // The local file is deleted only on success, so after cancel or error it is still on
            // disk.
            bitmapFile.delete()
            result.imageUrl = url
            result.success()
            fragment.lock.notifyAll()
        }
    }

    override fun onError(error: Int, message: String?): Boolean {
        synchronized(fragment.lock) {
            // The error code and message are never read, so every error becomes netFail.
            result.netFail()
            fragment.lock.notifyAll()
        }
        // Returns true after marking the failure as a network failure.
        return true
    }
}
