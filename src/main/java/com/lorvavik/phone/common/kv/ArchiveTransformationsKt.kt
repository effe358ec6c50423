package com.lorvavik.phone.common.kv

/**
 * 本质上是通过代理转化实现[IArchive]到[IReadonlyArchive]类型的转化
 *
 * 即原本接入的数据为[IArchive],映射之后只能[IReadonlyArchive]
 */
fun <SOURCE, DST> IArchive<SOURCE>.transformationOnlyRead(
    mode: LazyThreadSafetyMode = LazyThreadSafetyMode.SYNCHRONIZED,
    map: (SOURCE) -> DST
): Lazy<IReadonlyArchive<DST>> = lazy(mode) { TransformationReadonlyArchive<SOURCE, DST>(this, map) }

/**
 * 本质上是通过代理转化实现[IArchive]到[IArchive]类型的转化
 *
 * 即原本接入的数据为[IArchive],映射之后也是[IArchive]
 *
 * PS:转化之后的接口[IArchive]的实现类为转化时创建,类型[TransformationArchive].
 * [map]里面完成对[SOURCE]的变换,生成对应的[DST].
 * [reverse]完成反转逻辑,即由[DST]得到原数据[SOURCE]
 */
fun <SOURCE, DST> IArchive<SOURCE>.transformation(
    mode: LazyThreadSafetyMode = LazyThreadSafetyMode.SYNCHRONIZED,
    map: (SOURCE) -> DST,
    reverse: (DST) -> SOURCE
): Lazy<IArchive<DST>> = lazy(mode) { TransformationArchive<SOURCE, DST>(this, map, reverse) }

/**
 * 此实现只是简单转化自身为[IReadonlyArchive]
 */
fun <SOURCE> IArchive<SOURCE>.onlyRead(): IReadonlyArchive<SOURCE> = this
