package com.lorvavik.phone.common.kv

/**汇总表的ReadonlyArchive*/
interface ISummaryReadonlyArchive<T> : IReadonlyArchive<T>
