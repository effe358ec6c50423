/*
 * Uploads a file path described by an upload feature, reporting through the listener.
 */
package com.lorvavik.phone.common.bridge

interface IUploader {

    fun uploadFile(
        bridgeUploadFeature: BridgeUploadFeature<*>,
        filePath: String,
        listener: IUploadListener
    )
}
