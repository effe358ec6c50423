/*
 * Read-only view of a summary archive; constructing it creates the source's LiveData, so the
 * source posts changes from then on.
 */
package com.lorvavik.phone.common.kv

import androidx.lifecycle.LiveData

internal class SummaryReadonlyArchive<T>(private val source: ISummaryArchive<T>) : ISummaryReadonlyArchive<T> {
    override val key: String = source.key + "_Immutable"
    override val observable: LiveData<T> = source.observable

    override val value: T
        get() = source.value
}
