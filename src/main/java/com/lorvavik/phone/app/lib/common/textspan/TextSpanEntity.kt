/*
 * Describes one clickable text range [startIndex, endIndex) with its url and span colour.
 */
package com.lorvavik.phone.app.lib.common.textspan

open class TextSpanEntity(url: String, val startIndex: Int, val endIndex: Int, val spanColor: Int) {
    val url: String?

    init {
        this.url = url
    }
}
