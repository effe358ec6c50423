/*
 * Declares the suspend contract for loading one student's missed-call count as a nullable Int.
 */
package com.lorvavik.phone.parent_teacher.module.mine.repository

import com.lorvavik.phone.common.android_mvvm.IRepository

interface IPTMineRepository: IRepository {
    /**
     * 获取错过的呼叫数量
     */
    suspend fun loadSicMissedCount(uid: Long, token: String, studentId: Long): Int?
}
