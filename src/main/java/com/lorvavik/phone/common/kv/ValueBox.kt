/*
 * Untyped holder whose default is a shared sentinel object, so isNull can tell "never set" apart
 * from a stored null.
 */
package com.lorvavik.phone.common.kv

internal class ValueBox(var value: Any? = NULL) {
    /**是不是空。(如果使用Null作为默认值，而属性又可以为空，这里将无法判定value值)*/
    val isNull: Boolean
        get() {
            return value == NULL
        }

    companion object {
        val NULL = Any()
    }
}
