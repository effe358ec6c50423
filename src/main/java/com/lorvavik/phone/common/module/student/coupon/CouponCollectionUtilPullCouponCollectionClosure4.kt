/*
 * Passes an HTTP exception's message and code to the error callback, but only when the code is not
 * zero.
 */
package com.lorvavik.phone.common.module.student.coupon

import com.lorvavik.phone.app.lib.common.http.exception.HttpException

internal class CouponCollectionUtilPullCouponCollectionClosure4(
    private val error: (s: String?, integer: Int) -> Unit
) : (HttpException) -> Unit {
    override fun invoke(httpException: HttpException) {
        val (code, msg) = httpException

        // An exception with code 0 produces no callback at all.
        if (code != 0) {
            error(msg, code)
        }
    }
}
