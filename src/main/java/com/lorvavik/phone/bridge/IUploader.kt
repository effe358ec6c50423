/*
 * Uploads the file at a path and reports through the given listener.
 */
package com.lorvavik.phone.bridge

interface IUploader {
    fun uploadFile(filePath: String, listener: IUploadListener)
}
