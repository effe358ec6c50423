package com.lorvavik.phone.ocr.api

import com.lorvavik.phone.ocr.api.internal.internalCommonEventHelper
import com.lorvavik.phone.ocr.api.internal.internalJKRedPointHelper

/**
 * Single entry point for callers; it hands out internal singletons instead of making new
 * instances.
 */
object OCRApi {
    val commonEventHelper: ICommonEventHelper get() = internalCommonEventHelper
    fun getJKRedPointHelper(): IJKRedPointHelper = internalJKRedPointHelper

}
