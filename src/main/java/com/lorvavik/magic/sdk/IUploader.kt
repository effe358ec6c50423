/*
 * Uploads the file at a local path and reports progress and outcome to a listener.
 */
package com.lorvavik.magic.sdk

interface IUploader {
    fun uploadFile(filePath: String, listener: IUploadListener)
}
