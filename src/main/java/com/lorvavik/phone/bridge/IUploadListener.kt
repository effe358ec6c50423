/*
 * Callbacks reporting an upload's start, progress, resulting URL, error code or cancellation.
 */
package com.lorvavik.phone.bridge

/**
 * 文件上传回调
 */

interface IUploadListener {

    fun onSuccess(url: String)

    fun onProgress(progress: Double)

    fun onError(code: Int, msg: String?): Boolean

    fun onStart()

    fun onCancel()


}
