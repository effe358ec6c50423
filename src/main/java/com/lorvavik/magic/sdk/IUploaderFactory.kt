/*
 * Supplies new IUploader instances; MagicSDKInterface stores one as the internal uploader factory.
 */
package com.lorvavik.magic.sdk

interface IUploaderFactory {
    fun newUploader(): IUploader
}
