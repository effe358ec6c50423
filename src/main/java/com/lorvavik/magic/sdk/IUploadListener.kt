/*
 * Callbacks for an upload: start, progress, success with a URL, error with a code, and cancel.
 */
package com.lorvavik.magic.sdk

interface IUploadListener {
    fun onStart()
    fun onSuccess(url: String)
    fun onProgress(progress: Double)
    fun onError(code: Int, msg: String?): Boolean
    fun onCancel()
}
