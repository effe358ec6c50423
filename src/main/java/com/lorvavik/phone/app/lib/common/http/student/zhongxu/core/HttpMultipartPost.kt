/*
 * Builds a multipart POST of the given MediaType from upload files and string params, adding the
 * files first and then each param as a plain form field.
 */
package com.lorvavik.phone.app.lib.common.http.student.zhongxu.core

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class HttpMultipartPost(baseInfo: HttpRequestBase, private val type: MediaType) :
    HttpRequestAble(baseInfo) {

    private var params: HttpStringMap? = null
    /**
     * Each call to files replaces this list instead of adding to it.
     */
    private var files: List<UploadFileInfo>? = null

    /**
     * 设置当前请求的请求参数
     */
    fun params(params: HttpStringMap): HttpMultipartPost {
        this.params = params
        return this
    }

    /**
     * 设置当前请求的上传文件
     */
    fun files(files: List<UploadFileInfo>): HttpMultipartPost {
        this.files = files
        return this
    }

    override fun getMethod(): String {
        return "POST"
    }

    override fun getRequestBody(): RequestBody? {
        // A body is left out only when both files and params are null or empty.
        if (files.isNullOrEmpty() && params.isNullOrEmpty()) {
            return null
        }
        val builder = MultipartBody.Builder().setType(type)
        files?.forEach {
            // Each file entry must have a non-null key; bytes are used when present, and otherwise
            // file must be non-null or the !! throws.
            val key = it.key!!
            val fileName = it.fileName
            val body = if (it.bytes != null) it.bytes!!.toRequestBody() else
                it.file!!.asRequestBody()
            builder.addFormDataPart(key, fileName, body)
        }
        params?.forEach {
            builder.addFormDataPart(it.key, it.value)
        }
        return builder.build()
    }

}
