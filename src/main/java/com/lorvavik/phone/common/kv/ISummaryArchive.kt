/*
 * Writable archive whose value is driven by other archives registered as sources, each with its
 * own change callback.
 */
package com.lorvavik.phone.common.kv

import androidx.lifecycle.Observer

abstract class ISummaryArchive<T> : IArchive<T>() {
    //检查原始匿名函数是否一致
    abstract fun <SOURCE> addSource(source: IArchive<SOURCE>, onChanged: Observer<SOURCE>): Boolean
    abstract fun <SOURCE> removeSource(source: IArchive<SOURCE>): Boolean
}
