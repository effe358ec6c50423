/*
 * Writes a value as its toString text for the same types the read converter parses, so each
 * written string can be read back. Other types throw IllegalAccessException.
 */
package com.lorvavik.cache.disk

import java.lang.reflect.Type

/**
 * 这里没有做js转化,有复杂类型则抛出异常,请重写对应类的转化逻辑
 */
internal class DefaultStringWriteConverter<I>(
        val type: Type
) : DiskValueConverter<I, String> {

    /**
     * A null value becomes the text "null".
     */
    override fun convert(value: I): String {
        return when (type) {
            Boolean::class.java, Boolean::class.javaPrimitiveType,
            Int::class.java, Int::class.javaPrimitiveType,
            Long::class.java, Long::class.javaPrimitiveType,
            Float::class.java, Float::class.javaPrimitiveType,
            Double::class.java, Double::class.javaPrimitiveType,
            String::class.java, String::class.java -> value.toString()
            else -> throw IllegalAccessException("不支持")
        }
    }
}
