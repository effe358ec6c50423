/*
 * Wraps a local file as a file URI, identified by its absolute path.
 */
package yzx.video.tiny.core.source

import android.net.Uri

import java.io.File

/**
 * 媒体数据源来自本地文件
 */
class FileVideoSource(private val file: File) : VideoSource() {

    override val uri: Uri = Uri.fromFile(file)

    override fun id() = file.absolutePath
}
