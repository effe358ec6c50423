package com.lorvavik.phone.im.core.http.bean

import androidx.annotation.Keep
import com.lorvavik.phone.common.bridge.http.bean.HttpBaseBean

/**
 * Answer of the read receipt request; only its ecode and emsg are read.
 */
@Keep
class ReadReceiptResponse : HttpBaseBean()
