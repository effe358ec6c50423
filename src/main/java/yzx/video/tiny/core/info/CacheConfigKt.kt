/*
 * Picks the cache directory: external app files first, internal files directory as fallback.
 */
@file:JvmName("CacheConfigKt")

package yzx.video.tiny.core.info

import java.io.File
import yzx.video.tiny.lateral.application

internal fun getDefaultCacheDir(): File {
    val cacheDir = File(application.getExternalFilesDir(null), "tinyVideoCacheDir")
    // Errors are swallowed; the exists check below decides.
    runCatching { if (! cacheDir.exists())cacheDir.mkdirs() }
    if (cacheDir.exists())return cacheDir
    val file = File(application.filesDir, "tinyVideoCacheDir")
    file.mkdirs()
    return file
}
