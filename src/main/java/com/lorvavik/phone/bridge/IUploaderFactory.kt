/*
 * Supplies an IUploader instance through newUploader.
 */
package com.lorvavik.phone.bridge

interface IUploaderFactory {
    fun newUploader(): IUploader

}
