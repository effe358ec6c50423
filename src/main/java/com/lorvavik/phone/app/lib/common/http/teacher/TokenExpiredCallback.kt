/*
 * Turns a server response reporting an expired token into the response the caller gets, and is
 * told whether the account was displaced.
 */
package com.lorvavik.phone.app.lib.common.http.teacher

import okhttp3.Response

/**
 * Called by [TokenInterceptor] when the server answers that the token has expired; the returned
 * response is handed on to the caller.
 */
interface TokenExpiredCallback {
    fun proceed(isAccountDisplacement: Boolean, response: Response): Response
}
