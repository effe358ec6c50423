package com.lorvavik.phone.common.kv

/**
 * <p>
 * 将档案对象转换为只读形式
 * </p>
 */
fun <SOURCE> IArchive<SOURCE>.onlyRead(): IReadonlyArchive<SOURCE> {
    // No wrapping is done, so the result can still be cast back to IArchive and written.
    return this
}
