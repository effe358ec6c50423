/*
 * Response adds no fields, so it holds only what HttpMeta defines.
 */
package com.lorvavik.jx.libmiddle.common.entity

import androidx.annotation.Keep
import com.lorvavik.jx.core.http.HttpMeta

@Keep
class SentComment {

    @Keep
    class Response: HttpMeta()
}
