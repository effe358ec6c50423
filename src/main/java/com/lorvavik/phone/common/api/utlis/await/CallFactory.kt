/*
 * Something that can produce an OkHttp Call on demand through newCall.
 */
package com.lorvavik.phone.common.api.utlis.await

import okhttp3.Call

@PublishedApi
internal interface CallFactory {
    fun newCall(): Call
}
