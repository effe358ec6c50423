/*
 * Turns a value into its string form for storage, after checking that its declared Type is one the
 * read converter also handles.
 */
package com.lorvavik.phone.common.kv.disk

import java.lang.reflect.Type

internal class StringWriteConverter<I>(val type: Type) : DiskValueConverter<I, String> {
    override fun convert(value: I): String {
        // The when only rejects unsupported types by throwing; its result is discarded and
        // value.toString() is returned, so 1.5f is stored as 1.5.
        return when (type) {
            Boolean::class.javaObjectType, Boolean::class.javaPrimitiveType -> {
                true
            }
            Int::class.javaObjectType, Int::class.javaPrimitiveType -> {
                true
            }
            Long::class.javaObjectType, Long::class.javaPrimitiveType -> {
                true
            }
            Float::class.javaObjectType, Float::class.javaPrimitiveType -> {
                true
            }
            Double::class.javaObjectType, Double::class.javaPrimitiveType -> {
                true
            }
            String::class.java, String::class.java -> {
                true
            }
            else -> {
                throw IllegalAccessException("不支持")
            }
        }.let { value.toString() }

    }
}
