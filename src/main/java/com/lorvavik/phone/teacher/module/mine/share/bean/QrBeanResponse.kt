/*
 * Adds a nullable QrBean payload to the shared fields of BaseResponseResult; it stays null when
 * the body carries none.
 */
package com.lorvavik.phone.teacher.module.mine.share.bean

import com.lorvavik.phone.app.lib.common.http.teacher.BaseResponseResult
import com.lorvavik.phone.common.share.joinclass.bean.QrBean

/**
 * The teacher server's answer to a class QR request.
 */
class QrBeanResponse : BaseResponseResult() {
    var data: QrBean? = null
}
