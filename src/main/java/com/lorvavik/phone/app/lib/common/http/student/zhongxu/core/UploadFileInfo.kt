package com.lorvavik.phone.app.lib.common.http.student.zhongxu.core

import java.io.File

/**
 * One file part of a multipart upload: its form key, the file name sent, and its content from
 * [bytes] or else from [file].
 */
class UploadFileInfo(
    var key: String? = null,
    var fileName: String? = null,
    var file: File? = null,
    var bytes: ByteArray? = null,
)
