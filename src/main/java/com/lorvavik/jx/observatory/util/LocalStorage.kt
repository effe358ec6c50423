/*
 * Key-value string store where each key is used directly as a file name under one directory in the
 * app's files dir. The single instance is built when this file's top-level state is first touched,
 * and getLocalStorage hands it out.
 */
package com.lorvavik.jx.observatory.util

import com.lorvavik.jx.core.utils.AppContext
import java.io.File
import java.io.FileReader
import java.io.FileWriter

interface LocalStorage {
    fun save(key: String, data: String?): Boolean
    fun get(key: String): String?
    fun delete(key: String)
}

private val localStorage = createLocalStorage(File(AppContext.getContext().filesDir, "__localStorage__"))

fun getLocalStorage(): LocalStorage = localStorage

private fun createLocalStorage(dir: File): LocalStorage {
    if (!dir.exists()) {
        dir.mkdirs()
    }

    return object : LocalStorage {
        override fun save(key: String, data: String?): Boolean {
            // Saving null deletes the key and reports success, even if no file existed.
            if (data == null) {
                delete(key)
                return true
            }

            // Any existing content is overwritten, and write errors are caught and reported as
            // false.
            return runCatching {
                FileWriter(File(dir, key)).apply {
                    write(data)
                    flush()
                    close()
                }
            }.isSuccess
        }

        override fun get(key: String): String? {
            val file = File(dir, key)
            if (!file.exists()) {
                return null
            }

            // Only the reading is wrapped, so an error in readText gives null, while use closes
            // the reader either way.
            val fileReader = FileReader(file)
            return runCatching { fileReader.use { it.readText() } }.getOrNull()
        }

        override fun delete(key: String) {
            File(dir, key).delete()
        }
    }
}
