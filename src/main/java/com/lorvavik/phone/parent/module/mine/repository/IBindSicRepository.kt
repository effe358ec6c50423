/*
 * Declares the data calls for a student's bound devices. The two suspend calls return nullable
 * results for the missed count and for unbinding by IMEI, and getDevicesInfo returns an
 * Await<MyDevices> that the caller awaits.
 */
package com.lorvavik.phone.parent.module.mine.repository

import com.lorvavik.phone.common.android_mvvm.IRepository
import com.lorvavik.phone.common.api.coroutines.Await
import com.lorvavik.phone.parent.module.mine.data.bean.MyDevices

interface IBindSicRepository : IRepository {

    suspend fun loadSicMissedCount(
        uid: Long,
        token: String,
        studentId: Long,
    ): Int?

    suspend fun unbind(
        uid: Long,
        token: String,
        studentId: Long,
        sicImei: String,
    ): Boolean?

    fun getDevicesInfo(
        uid: Long,
        token: String,
        studentId: Long,
    ): Await<MyDevices>
}
