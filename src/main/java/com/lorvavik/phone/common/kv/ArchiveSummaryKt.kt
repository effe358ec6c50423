/*
 * Builds summary archives that combine several sources, plus a helper that adds Int archives into
 * one read-only total.
 */
package com.lorvavik.phone.common.kv

import androidx.lifecycle.Observer

/**
 * <p>
 * 将多个Int档案聚合成一个只读的档案对象，其值为所有档案值之和
 * </p>
 */
fun summaryReadonly(
    vararg sources: IArchive<Int>
): ISummaryReadonlyArchive<Int> {
    val summary = summary<Int> { 0 }
    sources.forEach {
        // The callback ignores its argument and re-sums every source's current value, e.g. values
        // 2 and 3 give 5 whichever one fired.
        summary.addSource(it) { _ ->
            summary.value = sources.sumOf { item -> item.value }
        }
    }
    return summary.toReadonly()
}

/**
 * <p>
 * 创建一个聚合档案，初始值由initializeValue提供
 * </p>
 */
fun <T> summary(initializeValue: () -> T): ISummaryArchive<T> = SummaryArchive(initializeValue)

/**
 * <p>
 * 将聚合档案转化为只读状态
 * </p>
 */
fun <T> ISummaryArchive<T>.toReadonly(): ISummaryReadonlyArchive<T> =
    SummaryReadonlyArchive<T>(this)
