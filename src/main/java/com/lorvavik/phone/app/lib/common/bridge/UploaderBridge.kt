/*
 * Uploads a local file through the shared OkaySmartStorageClient to the business upload host, not
 * to OSS, behind the IUploader interface. The public uploadFile wraps the caller's IUploadListener
 * in an UploadCallback. The private overload then builds request headers from AccountBridge,
 * chosen by the feature's type, and starts the request. Each request is tagged with its file path,
 * and cancelUpLoad later matches on that tag.
 */
package com.lorvavik.phone.app.lib.common.bridge

import android.util.ArrayMap
import com.lorvavik.phone.app.lib.common.OkayUrls
import com.lorvavik.phone.app.lib.common.account.AccountBridge
import com.lorvavik.phone.common.bridge.BridgeUploadFeature
import com.lorvavik.phone.common.bridge.IUploadListener
import com.lorvavik.phone.common.bridge.IUploader
import com.lorvavik.phone.common.log.logE
import com.lorvavik.phone.im.core.IMLoginClientType
import com.lorvavik.phone.im.core.bridge.BridgeUploadForKeFu
import com.lorvavik.phone.ocr.api.OcrLoginClientType
import com.lorvavik.phone.ocr.bridge.BridgeUploadForMagicCamera
import com.lorvavik.sdk.smartstorage.OkaySmartStorageClient
import com.lorvavik.sdk.smartstorage.callback.UploadCallback
import com.lorvavik.sdk.smartstorage.model.OSSCResult
import com.lorvavik.sdk.smartstorage.model.OkayUploadRequest

internal class UploaderBridge : IUploader {

    /**
     * One client instance serves uploads and both cancel methods, so a cancel reaches requests
     * started by this bridge.
     */
    private var uploadInstance: OkaySmartStorageClient = OkaySmartStorageClient.getInstance()

    private fun uploadFile(
        bridgeUploadFeature: BridgeUploadFeature<*>?,
        filePath: String?,
        uploadCallback: UploadCallback<OSSCResult>
    ) {
        // Both stay null unless the feature is one of the two known bridge types, and a null uid
        // is still written into the headers.
        var uid: String? = null
        var studentId: String? = null

        if (bridgeUploadFeature is BridgeUploadForKeFu) {
            // The feature's extra decides whose uid is sent, the parent's or the student's.
            uid = when (bridgeUploadFeature.extra) {
                IMLoginClientType.PHONE_PARENT -> AccountBridge.getParentUid()

                IMLoginClientType.PHONE_STUDENT -> AccountBridge.getStudentUid()
            }
        } else if (bridgeUploadFeature is BridgeUploadForMagicCamera) {
            uid = when (bridgeUploadFeature.extra) {
                OcrLoginClientType.PARENT -> AccountBridge.getParentUid()

                OcrLoginClientType.STUDENT -> AccountBridge.getStudentUid()
            }
        }

        if (bridgeUploadFeature is BridgeUploadForMagicCamera) {
            // Only the camera feature sends a student id: the parent's child uid, or the student
            // uid when that is null.
            studentId = AccountBridge.getParentChildUid() ?: AccountBridge.getStudentUid()
        }

        val uploadParams: ArrayMap<String?, String?> = ArrayMap<String?, String?>()
        uploadParams.put("uid", uid)
        uploadParams.put("token", AccountBridge.getToken())
        // The studentId key is added only when a value exists, so it is absent rather than null.
        studentId?.run { uploadParams.put("studentId", studentId) }
        // The role key is added only when the symbol is present, and the value is parsed to Int
        // and written back as a string.
        AccountBridge.getRoleHttpSymbol()?.toInt()
            ?.run { uploadParams.put("role", this.toString()) }

        // the token is left out of the log
        logE("uploadParams: $${uploadParams.filterKeys { it != "token" }}")

        //构建请求
        val okayUploadRequest = OkayUploadRequest.Builder()
            .baseUrl(OkayUrls.uploadFileHost)  //上传的host地址
            .addHeaders(uploadParams)   //添加请求头
            .addCode(-1)   //添加上传时使用的code码
            .addUploadCallback(uploadCallback)  //添加上传回调
            .mode(false)   //标识是否要上传至oss true标识上传至oss false表示上传至业务层
            .tag(filePath)   //标记  用于取消上传
            .addPath(filePath)  //添加上传资源
            .build()

        uploadInstance.uploadFile(okayUploadRequest)  //上传
    }

    /**
     * This matches the tag that was set from filePath, so the caller must pass the same path
     * string that was given to uploadFile.
     */
    fun cancelUpLoad(filePath: String) {
        uploadInstance.cancelRequest(filePath)
    }

    fun cancelAll() {
        uploadInstance.cancelAll()
    }

    override fun uploadFile(
        bridgeUploadFeature: BridgeUploadFeature<*>,
        filePath: String,
        listener: IUploadListener
    ) {

        // Adapts the library callback to IUploadListener, passing each event on with the
        // library-specific arguments narrowed.
        uploadFile(bridgeUploadFeature, filePath, @Suppress("UNCHECKED_CAST")
        object : UploadCallback<OSSCResult> {


            override fun onSuccess(result: MutableList<OSSCResult>) {
                logE("上传成功: $result")
                // Only the fileUrl of the first result is reported.
                val fileUrl = result[0].fileUrl
                listener.onSuccess(fileUrl)
            }

            override fun onFailure(result: MutableList<OSSCResult>) {
                logE("上传失败: $result")
                val ossResult = result[0]
                // For these status codes AccountBridge.tokenInvalid is called first, and onError
                // then follows for every failure.
                when (ossResult.statusCode) {
                    70033, 70004, 70005, 240002, 240004 -> {
                        AccountBridge.tokenInvalid(ossResult.error)
                    }
                }
                listener.onError(ossResult.statusCode, ossResult.error)
            }

            override fun onCancel() {
                listener.onCancel()
            }

            // The per-result object is dropped, and only the progress value is passed on.
            override fun onProgress(result: OSSCResult?, progress: Double) {
                listener.onProgress(progress)
            }

            override fun onStart(tag: String?) {
                listener.onStart()
            }

        })

    }
}
