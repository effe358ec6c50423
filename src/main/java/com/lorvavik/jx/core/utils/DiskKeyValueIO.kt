/*
 * Stores string values as UTF-8 files in one directory, one file per key, with each file named by
 * a hash built from its key. Instances must come from the companion get, because it sets the
 * lateinit baseDir and creates the directory; save creates the directory again if it has gone.
 * Every okio stream opened here is closed through closeStream, which ignores errors on close.
 */
package com.lorvavik.jx.core.utils

import java.io.Closeable
import java.io.File

import okio.BufferedSink
import okio.BufferedSource
import okio.Source
import okio.buffer
import okio.sink
import okio.source

class DiskKeyValueIO private constructor() {
    private lateinit var baseDir: File

    private fun mkdirBaseDir() {
        if (!baseDir.exists()) baseDir.mkdir()
    }

    /**
     * The file name is the hashCode of key + key.length + first char + "_", so "ab" becomes
     * "ab2a_" before hashing; the key must be non-empty or key[0] throws.
     */
    private fun getTargetFile(key: String): File {
        // 计算一个大致唯一的key
        var newKey = key
        newKey += key.length
        newKey += key[0]
        newKey += "_"
        return File(baseDir, newKey.hashCode().toString())
    }

    /**
     * Overwrites any existing content, and returns false if the file can't be created, opened or
     * written.
     */
    fun save(key: String, value: String): Boolean {
        mkdirBaseDir()
        val curFile = getTargetFile(key)
        if (!curFile.exists() && !curFile.createNewFile()) return false
        // open io
        val fileSink = try {
            curFile.sink()
        } catch (ex: Exception) {
            return false
        }
        var bufSink: BufferedSink? = null
        try {
            // 获取bufSink
            bufSink = fileSink.buffer()
            // 写入
            bufSink.writeUtf8(value)
            // The flush pushes the buffered bytes to the file before closeStream closes both the
            // buffer and the file sink.
            bufSink.flush()
        } catch (ex: Exception) {
            return false
        } finally {
            closeStream(fileSink, bufSink)
        }
        return true
    }

    /**
     * Returns null when no file exists for the key or when reading it fails.
     */
    fun getString(key: String): String? {
        val curFile = getTargetFile(key)
        var result: String? = null
        if (curFile.exists()) {
            var fileSource: Source? = null
            var bufSource: BufferedSource? = null
            try {
                // open io
                fileSource = curFile.source()
                // 获取bufSource
                bufSource = fileSource.buffer()
                result = bufSource.readUtf8()
            } catch (ex: Exception) {
            } finally {
                closeStream(fileSource, bufSource)
            }
        }
        return result
    }

    fun delete(key: String) {
        val curFile = getTargetFile(key)
        curFile.delete()
    }

    companion object {
        fun get(baseDir: File): DiskKeyValueIO {
            val kvIO = DiskKeyValueIO()
            kvIO.baseDir = baseDir
            kvIO.mkdirBaseDir()
            return kvIO
        }

        fun closeStream(vararg cls: Closeable?) {
            cls.forEach {
                try {
                    it?.close()
                } catch (ex: Exception) {
                }
            }
        }
    }
}
