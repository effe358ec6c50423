/*
 * Uploads one file through the smart-storage client and passes its progress and outcome to the
 * bridge's IUploadListener. The public uploadFile wraps the listener in an UploadCallback and
 * hands it to the private builder. The builder attaches identity headers and tags the request with
 * the file path, so cancelUpLoad can cancel it by that same path. On failure, certain status codes
 * are first reported to AccountBridge as an invalid token, and then the listener's onError runs.
 */
package com.lorvavik.phone.common.module.message.init.bridge

import android.util.ArrayMap
import com.lorvavik.phone.app.lib.common.OkayUrls
import com.lorvavik.phone.app.lib.common.account.AccountBridge
import com.lorvavik.phone.bridge.IUploadListener
import com.lorvavik.phone.bridge.IUploader
import com.lorvavik.phone.common.log.logE
import com.lorvavik.phone.common.module.message.utlis.UserInfoHelp
import com.lorvavik.sdk.smartstorage.OkaySmartStorageClient
import com.lorvavik.sdk.smartstorage.callback.UploadCallback
import com.lorvavik.sdk.smartstorage.model.OSSCResult
import com.lorvavik.sdk.smartstorage.model.OkayUploadRequest

class UploaderBridge : IUploader {
    /**
     * The client is fetched once when each UploaderBridge is constructed, and every upload and
     * cancel call uses it.
     */
    private var uploadInstance: OkaySmartStorageClient = OkaySmartStorageClient.getInstance()

    private fun uploadFile(filePath: String, uploadCallback: UploadCallback<OSSCResult>) {
        // Ids and role are converted with toString, while token goes in as is, which is why the
        // map allows null values.
        val uploadParams = ArrayMap<String,String?>().apply {
            put("uid", UserInfoHelp.getStudentOrParentUid().toString())
            put("studentId", UserInfoHelp.getStudentId().toString())
            put("token", UserInfoHelp.getStudentOrParentToken())
            put("role", UserInfoHelp.currentRoleToHttpSymbol().toString())
        }
        // The token entry is filtered out so it does not appear in the log. The other headers are
        // logged in full.
        logE("uploadParams: $"+uploadParams.filterKeys { it != "token" })
        // The tag is the file path itself, which is the key cancelUpLoad passes to cancelRequest.
        val uploadRequest =
            OkayUploadRequest.Builder()
                .baseUrl(OkayUrls.getUploadFileHost())
                .addHeaders(uploadParams)
                .addCode(-1)
                .addUploadCallback(uploadCallback)
                .mode(false)
                .tag(filePath)
                .addPath(filePath)
                .build()
        uploadInstance.uploadFile(uploadRequest)
    }

    fun cancelUpLoad(filePath: String) {
        uploadInstance.cancelRequest(filePath)
    }

    fun cancelAll() {
        uploadInstance.cancelAll()
    }

    override fun uploadFile(filePath: String, listener: IUploadListener) {
        uploadFile(filePath, object :
            com.lorvavik.sdk.smartstorage.callback.UploadCallback<OSSCResult> {
            override fun onSuccess(list: MutableList<OSSCResult>) {
                logE("上传成功: "+list.toString())
                // Only the first result is read, so this relies on the callback delivering a
                // non-empty list with a single file.
                val fileUrl = list[0].fileUrl
                listener.onSuccess(fileUrl)
            }

            override fun onFailure(list: MutableList<OSSCResult>) {
                logE("上传失败: "+list.toString())
                val result = list[0]
                when (result.statusCode) {
                    // these status codes mean the login token is no longer valid
                    70004, 70005, 70033, 240002, 240004 -> {
                        // The token-invalid report does not replace the listener callback; onError
                        // still runs just below for these codes.
                        AccountBridge.tokenInvalid(result.error)
                    }
                }
                // Every failure reaches the listener with the first result's status code and error
                // text.
                listener.onError(result.statusCode, result.error)
            }

            override fun onCancel() {
                listener.onCancel()
            }

            override fun onProgress(result: OSSCResult?, percent: Double) {
                // The OSSCResult is dropped, and only the percent is forwarded.
                listener.onProgress(percent)
            }

            override fun onStart(path: String?) {
                // The path given by the client is not forwarded, because the listener's onStart
                // takes no arguments.
                listener.onStart()
            }

        })
    }

}
