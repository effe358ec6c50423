/*
 * An archive that can also subscribe to other archives through addSource.
 */
package com.lorvavik.phone.common.kv

import androidx.lifecycle.Observer

abstract class IArchiveSummary<T> : IArchive<T>() {
    abstract fun <SOURCE> addSource(source: IArchive<SOURCE>, onChanged: Observer<SOURCE>)
}
