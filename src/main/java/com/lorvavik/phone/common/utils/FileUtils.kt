/*
 * Turns a path into a file-scheme Uri; the file need not exist.
 */
package com.lorvavik.phone.common.utils

import android.net.Uri
import java.io.File

object FileUtils {

    /**
     * 文件路径转为Uri
     */
    @JvmStatic
    fun getUriFromPath(path: String): Uri = Uri.fromFile(File(path))
}
