/*
 * Returns the text after the first "--" when there is one, else the whole message; "a--b--c" gives
 * "b".
 */
package com.lorvavik.jx.libmiddle.common.utils

object EmsgSpilit {

    fun StringSplit(msg: String): String {
        var list = msg.split("--")
        var result: String
        result = if (list.size == 1) {
            list[0]
        } else {
            list[1]
        }
        return result
    }
}
