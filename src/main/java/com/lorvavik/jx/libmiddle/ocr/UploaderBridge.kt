/*
 * Implements the SDK's IUploader by sending local files through the smart-storage client and
 * turning its callbacks into IUploadListener events. Each upload request carries the current
 * user's identity headers and is tagged with its file path, which is how cancelUpLoad later finds
 * it. cancelAll drops every pending request on the same client.
 */
package com.lorvavik.jx.libmiddle.ocr

import android.util.ArrayMap
import com.lorvavik.jx.core.upload.UploadManager
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.common.http.AccountManager
import com.lorvavik.magic.sdk.IUploadListener
import com.lorvavik.magic.sdk.IUploader
import com.lorvavik.sdk.smartstorage.OkaySmartStorageClient
import com.lorvavik.sdk.smartstorage.callback.UploadCallback
import com.lorvavik.sdk.smartstorage.model.OSSCResult
import com.lorvavik.sdk.smartstorage.model.OkayUploadRequest

class UploaderBridge : IUploader {

    /**
     * Obtained once at construction from the client's getInstance, so every upload and cancel made
     * by this bridge goes to that same client.
     */
    private var uploadInstance: OkaySmartStorageClient

    init {
        uploadInstance = OkaySmartStorageClient.getInstance()
    }

    /**
     * 上传文件
     *
     * @param filePath 本地文件路径
     * @param uploadCallback 上传回调
     */
    private fun uploadFile(filePath: String, uploadCallback: UploadCallback<OSSCResult>) {
        val headerMap: MutableMap<String, String> = ArrayMap()
        // A missing user id, child id or token is sent as an empty string rather than leaving the
        // header out.
        headerMap["uid"] = OkayUser.getInstance().userId ?: ""
        headerMap["studentId"] = OkayUser.getInstance().childId ?: ""
        headerMap["token"] = OkayUser.getInstance().token ?: ""
        headerMap["role"] = "0"

        // The file path serves as both the uploaded path and the request tag; that tag is the key
        // cancelRequest matches in cancelUpLoad.
        val request = OkayUploadRequest.Builder()
            .baseUrl(UploadManager.baseUrl)
            .addHeaders(headerMap)
            .addCode(-1)
            .addUploadCallback(uploadCallback)
            .mode(false)
            .tag(filePath)
            .addPath(filePath)
            .build()

        uploadInstance.uploadFile(request)
    }

    /**
     * 取消上传
     *
     * @param filePath 本地文件路径
     */
    fun cancelUpLoad(filePath: String) {
        uploadInstance.cancelRequest(filePath)
    }

    /**
     * 取消所有上传
     */
    fun cancelAll() {
        uploadInstance.cancelAll()
    }

    override fun uploadFile(filePath: String, listener: IUploadListener) {
        uploadFile(filePath, object : UploadCallback<OSSCResult> {

            override fun onStart(tag: String?) {
                listener.onStart()
            }

            override fun onProgress(result: OSSCResult?, objectProgress: Double) {
                listener.onProgress(objectProgress)
            }

            override fun onSuccess(results: MutableList<OSSCResult>) {
                // Only the first result's file URL is reported, so a one-file request maps to a
                // single success value.
                listener.onSuccess(results[0].fileUrl)
            }

            override fun onFailure(results: MutableList<OSSCResult>) {
                val result = results[0]
                // The listed status codes log the account out with a token-failure reason; any
                // other code is only passed to the listener.
                when (result.statusCode) {
                    70004,
                    70005,
                    70033,
                    240002,
                    240004 -> {
                        AccountManager.getInstance().logoutWithReson("token验证失败")
                    }
                    else -> {
                    }
                }
                // The error reaches the listener on every failure, including after a logout
                // triggered above.
                listener.onError(result.statusCode, result.error)
            }

            override fun onCancel() {
                listener.onCancel()
            }

        })
    }
}
