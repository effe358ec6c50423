/*
 * Supplies an IUploaderFactory in which every newUploader call builds a fresh UploaderBridge, so
 * no uploader instance is shared between callers here.
 */
package com.lorvavik.phone.app.lib.common.bridge

import com.lorvavik.phone.common.bridge.IUploader
import com.lorvavik.phone.common.bridge.IUploaderFactory

internal object BridgeUploaderFactoryClosure2 : () -> IUploaderFactory {
    override fun invoke(): IUploaderFactory {
        return object : IUploaderFactory {
            override fun newUploader(): IUploader {
                return UploaderBridge()
            }
        }
    }

}
