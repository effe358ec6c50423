/*
 * Adapts an upload listener to one callback, so success passes true with the URL, cancel and error
 * both pass false with an empty string, and start and progress are ignored.
 */
package com.lorvavik.phone.im.core.internal.kf

import com.lorvavik.phone.common.bridge.IUploadListener

class KFClientUploadFileClosure(
    private val onProcessed: (Boolean, String) -> Unit
) : IUploadListener {

    override fun onCancel() {
        onProcessed(false, "")
    }

    override fun onError(code: Int, msg: String?): Boolean {
        onProcessed(false, "")
        return true
    }

    override fun onSuccess(url: String) {
        onProcessed(true, url)
    }

    override fun onStart() {

    }

    override fun onProgress(progress: Double) {

    }
}
