/*
 * Declares one suspend call that loads a student's missed count as a nullable Int.
 */
package com.lorvavik.phone.parent.module.mine.repository

import com.lorvavik.phone.common.android_mvvm.IRepository

interface IParentMineRepository : IRepository {

    suspend fun loadSicMissedCount(
        uid: Long,
        token: String,
        studentId: Long,
    ): Int?
}
