/*
 * Supplies a new default string converter for each requested type. The converters support only
 * Boolean, Int, Long, Float, Double and String, and throw for anything else.
 */
package com.lorvavik.cache.disk

import java.lang.reflect.Type

/**
 * 这里没有做js转化,有复杂类型则抛出异常,请重写对应类的转化逻辑
 */
object DefaultStringConverterFactory
    : DiskValueConverter.Factory<String> {

    override fun <I> writeConverter(type: Type): DiskValueConverter<I, String> =
            DefaultStringWriteConverter(type)


    override fun <I> readConverter(type: Type): DiskValueConverter<String, I> =
            DefaultStringReadConverter(type)
}
