/*
 * Stateless singleton that hands out string converters for a reflected Type; whether the type is
 * supported is checked only when convert runs.
 */
package com.lorvavik.phone.common.kv.disk

import java.lang.reflect.Type

internal object StringConverterFactory : DiskValueConverter.Factory<String> {
    override fun <I> writeConverter(type: Type): DiskValueConverter<I, String> {
        return StringWriteConverter<I>(type)
    }

    override fun <I> readConverter(type: Type): DiskValueConverter<String, I> {
        return StringReadConverter<I>(type)
    }

}
