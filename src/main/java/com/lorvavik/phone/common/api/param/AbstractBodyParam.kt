/*
 * Base for request body holders, whose buildRequestBody turns the collected values into an OkHttp
 * RequestBody.
 */
package com.lorvavik.phone.common.api.param

import okhttp3.RequestBody

/**
 * 请求体参数
 */
abstract class AbstractBodyParam<P : AbstractBodyParam<P>> {

    abstract fun buildRequestBody(): RequestBody
}
