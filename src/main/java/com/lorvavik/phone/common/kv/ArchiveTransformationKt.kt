/*
 * Wraps an archive in a mapped view, either read-only or two-way with a reverse mapping. Each view
 * is built lazily on first access.
 */
package com.lorvavik.phone.common.kv

/**
 * <p>
 * 通过SOURCE映射关系创建一个只读的档案
 * 档案对象在首次访问时才创建
 * </p>
 */
fun <SOURCE, DST> IArchive<SOURCE>.transformationReadonly(
    mode: LazyThreadSafetyMode = LazyThreadSafetyMode.SYNCHRONIZED,
    map: (SOURCE) -> DST
): Lazy<IReadonlyArchive<DST>> {
    return lazy(mode) { TransformationReadonlyArchive<SOURCE, DST>(this, map) }
}

/**
 * <p>
 * 通过SOURCE映射关系创建一个档案
 * 档案对象在首次访问时才创建
 * </p>
 */
fun <SOURCE, DST> IArchive<SOURCE>.transformation(
    mode: LazyThreadSafetyMode = LazyThreadSafetyMode.SYNCHRONIZED,
    map: (SOURCE) -> DST,
    reverse: (DST) -> SOURCE,
): Lazy<IArchive<DST>> {
    // Nothing is built until the returned Lazy is read, and the default mode makes concurrent
    // first reads share one wrapper.
    return lazy(mode) { TransformationArchive<SOURCE, DST>(this, map, reverse) }
}
