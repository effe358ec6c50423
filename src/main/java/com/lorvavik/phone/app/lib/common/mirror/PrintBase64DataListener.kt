/*
 * A callback that receives base64 print data, which may be null.
 */
package com.lorvavik.phone.app.lib.common.mirror

interface PrintBase64DataListener {
    fun dataNotify(base64Data:String?)
}
