/*
 * Callbacks for an upload's start, progress, result and cancellation; only onError returns a
 * value.
 */
package com.lorvavik.phone.common.bridge

interface IUploadListener {
    fun onStart()
    fun onProgress(progress: Double)
    fun onSuccess(url: String)
    fun onError(code: Int, msg: String?): Boolean
    fun onCancel()
}
