package com.lorvavik.jx.libmiddle.ocr

import com.lorvavik.magic.sdk.http.MagicHttpHost

/**
 * Magic SDK Http host
 */
class HttpHostBridge : MagicHttpHost {
    //host 默认给空串
    override fun getBaseHost(): String {
        // No base host is supplied here, so an empty string is returned.
        return ""
    }

}
