/*
 * Source of OkHttp Call objects for the await helpers to enqueue and parse.
 */
package com.lorvavik.phone.common.api.utils.await

import okhttp3.Call

interface CallFactory {
    fun newCall(): Call
}
