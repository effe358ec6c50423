/*
 * Creates IUploader instances for the bridge.
 */
package com.lorvavik.phone.common.bridge

interface IUploaderFactory {
    fun newUploader(): IUploader
}
