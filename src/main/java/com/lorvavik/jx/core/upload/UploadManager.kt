/*
 * Holds one process-wide, mutable base URL string that any caller can read or replace.
 */
package com.lorvavik.jx.core.upload

object UploadManager {
    var baseUrl = ""
}
