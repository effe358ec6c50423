/*
 * Returns the receiver string itself as the error message, whatever the code.
 */
package com.lorvavik.jx.core.exts

fun String.parseErrorMessage(code: Int): String {
    return this
}
