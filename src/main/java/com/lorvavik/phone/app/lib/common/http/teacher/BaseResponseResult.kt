/*
 * code starts at -1, so an answer that omits it does not read as success.
 */
package com.lorvavik.phone.app.lib.common.http.teacher

/**
 * Common part of the teacher server's answers: code 0 is success, any other code carries a
 * message. Responses with data extend it.
 */
open class BaseResponseResult {
    var code: Int = -1
    var message: String? = null
}
