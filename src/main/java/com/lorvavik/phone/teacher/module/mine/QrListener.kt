/*
 * Callbacks for a QR request: a possibly null QrBean, or an error message.
 */
package com.lorvavik.phone.teacher.module.mine

import com.lorvavik.phone.common.share.joinclass.bean.QrBean

interface QrListener {

    fun loadQrSuccess(qrBean: QrBean?)

    fun loadQrError(msg: String?)
}
