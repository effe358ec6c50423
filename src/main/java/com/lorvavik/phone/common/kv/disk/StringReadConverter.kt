/*
 * Parses a stored string back into a Boolean, Int, Long, Float, Double or String, matching both
 * the boxed and the primitive Java class of the requested Type.
 */
package com.lorvavik.phone.common.kv.disk

import java.lang.reflect.Type

internal class StringReadConverter<T>(val type: Type) : DiskValueConverter<String, T> {

    /**
     * Malformed numbers throw NumberFormatException from the parse calls, while parseBoolean gives
     * false for any text other than true, ignoring case; unsupported types throw
     * IllegalAccessException.
     */
    override fun convert(value: String): T {
        return when (type) {
            Boolean::class.javaObjectType, Boolean::class.javaPrimitiveType -> {
                java.lang.Boolean.parseBoolean(value)
            }
            Int::class.javaObjectType, Int::class.javaPrimitiveType -> {
                Integer.parseInt(value)
            }
            Long::class.javaObjectType, Long::class.javaPrimitiveType -> {
                java.lang.Long.parseLong(value)
            }
            Float::class.javaObjectType, Float::class.javaPrimitiveType -> {
                java.lang.Float.parseFloat(value)
            }
            Double::class.javaObjectType, Double::class.javaPrimitiveType -> {
                java.lang.Double.parseDouble(value)
            }
            String::class.java, String::class.java -> {
                value
            }
            else -> {
                throw IllegalAccessException("不支持")
            }
        } as T
    }
}
