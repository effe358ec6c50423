/*
 * Converts values between their in-memory type and a stored form O, with the factory choosing a
 * converter by reflected Type.
 */
package com.lorvavik.phone.common.kv.disk

import java.lang.reflect.Type

internal interface DiskValueConverter<I, O> {
    fun convert(value: I): O

    interface Factory<O> {
        fun <I> readConverter(type: Type): DiskValueConverter<O, I>
        fun <I> writeConverter(type: Type): DiskValueConverter<I, O>
    }
}
