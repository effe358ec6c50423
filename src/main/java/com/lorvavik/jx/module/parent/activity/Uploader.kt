package com.lorvavik.jx.module.parent.activity

import android.util.ArrayMap
import com.lorvavik.jx.core.upload.UploadManager
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.sdk.smartstorage.callback.UploadCallback
import com.lorvavik.sdk.smartstorage.model.OSSCResult
import com.lorvavik.sdk.smartstorage.model.OkayUploadRequest

/**
 * The upload request for one local file to the business upload host, with the current user's
 * headers (a missing id, child id or token is sent as ""), tagged with the path so that it can be
 * cancelled by it.
 */
fun buildUploadRequester(filePath: String, uploadCallback: UploadCallback<OSSCResult>): OkayUploadRequest {
    val headerMap: MutableMap<String, String> = ArrayMap()
    headerMap["uid"] = OkayUser.getInstance().userId ?: ""
    headerMap["studentId"] = OkayUser.getInstance().childId ?: ""
    headerMap["token"] = OkayUser.getInstance().token ?: ""
    headerMap["role"] = "0"
    return OkayUploadRequest.Builder()
        .baseUrl(UploadManager.baseUrl)
        .addHeaders(headerMap)
        .addCode(-1)
        .addUploadCallback(uploadCallback)
        .mode(false)
        .tag(filePath)
        .addPath(filePath)
        .build()
}
