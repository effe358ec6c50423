/*
 * Converts one way between a value and storage form O. Factory supplies both directions for a
 * given Type.
 */
package com.lorvavik.cache.disk

import java.lang.reflect.Type

/**
 * 存储时的转换，比如将入参转化为String、int、json
 */
interface DiskValueConverter<I, O> {

    fun convert(value: I): O

    interface Factory<O> {

        fun <I> writeConverter(type: Type): DiskValueConverter<I, O>

        fun <I> readConverter(type: Type): DiskValueConverter<O, I>
    }
}
