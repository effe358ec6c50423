package com.lorvavik.phone.ocr.api.internal

import android.annotation.SuppressLint
import android.content.Context
import com.lorvavik.phone.ocr.api.ICommonEventHelper
import com.lorvavik.phone.ocr.api.IJKRedPointHelper
import com.lorvavik.phone.ocr.api.OcrLoginClientType
import com.lorvavik.phone.ocr.api.http.IOcrUrls
import com.lorvavik.phone.ocr.api.internal.cache.JKRedPointHelper
import com.lorvavik.phone.ocr.api.internal.event.CommonEventHelper
import com.lorvavik.phone.ocr.bridge.OCRBridge

/**
 * Both point at object singletons, so every caller shares one state.
 */
internal val internalCommonEventHelper: ICommonEventHelper = CommonEventHelper
internal val internalJKRedPointHelper: IJKRedPointHelper = JKRedPointHelper

@SuppressLint("StaticFieldLeak", "SuspiciousIndentation")
internal lateinit var internalApplicationContext: Context
internal val baseHost: String? get() = OCRBridge.hostProvider.invoke()
/**
 * Throws NullPointerException if _ocrUrls was never set.
 */
internal val ocrUrls: IOcrUrls get() = _ocrUrls!!

internal val loginClientType: OcrLoginClientType
    get() = _loginClientType ?: OcrLoginClientType.STUDENT

var _loginClientType: OcrLoginClientType? = null
var _ocrUrls:IOcrUrls? = null
var isMock = false
