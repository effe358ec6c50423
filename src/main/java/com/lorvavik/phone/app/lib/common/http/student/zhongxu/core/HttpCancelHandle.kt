/*
 * Lets a caller cancel the OkHttp call stored in it; cancel returns null while no call is set.
 */
package com.lorvavik.phone.app.lib.common.http.student.zhongxu.core

import androidx.annotation.CallSuper
import okhttp3.Call

open class HttpCancelHandle {

    @Volatile
    internal var call: Call? = null

    @CallSuper
    open fun cancel(): Unit? {
        return call?.let {
            it.cancel()
        }
    }
}
