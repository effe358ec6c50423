/*
 * Wraps another request body so its bytes are gzip-compressed as they are written, while keeping
 * the wrapped body's content type.
 */
package com.lorvavik.phone.app.lib.common.http.student.zhongxu.core

import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.GzipSink
import okio.buffer

internal class GzipRequestBody constructor(private val body: RequestBody) : RequestBody() {

    override fun contentType(): MediaType? {
        return body.contentType()
    }

    override fun contentLength(): Long {
        // Returns -1 because the compressed size is not known until writing has finished.
        return -1
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        val gzipSink = GzipSink(sink).buffer()
        body.writeTo(gzipSink)
        // Closing the gzip sink writes the gzip trailer, so the body is incomplete without it.
        gzipSink.close()
    }
}
