/*
 * Parses a stored string back into the value by matching type against the supported primitive and
 * boxed classes. Any other type throws IllegalAccessException.
 */
package com.lorvavik.cache.disk

import java.lang.reflect.Type

/**
 * 这里没有做js转化,有复杂类型则抛出异常,请重写对应类的转化逻辑
 */
internal class DefaultStringReadConverter<T>(
        val type: Type
) : DiskValueConverter<String, T> {

    override fun convert(value: String): T {
        return (when (type) {
            // toBoolean gives true only for "true" in any letter case; "yes" becomes false.
            Boolean::class.java, Boolean::class.javaPrimitiveType -> value.toBoolean()
            // Malformed text such as "12a" throws NumberFormatException.
            Int::class.java, Int::class.javaPrimitiveType -> value.toInt()
            Long::class.java, Long::class.javaPrimitiveType -> value.toLong()
            Float::class.java, Float::class.javaPrimitiveType -> value.toFloat()
            Double::class.java, Double::class.javaPrimitiveType -> value.toDouble()
            String::class.java, String::class.java -> value
            else -> throw IllegalAccessException("不支持")
        } as T)
    }
}
