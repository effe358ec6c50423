/*
 * Declares suspend operations for registering by phone number: requesting and checking a phone
 * code for a Role, registering a student, teacher or parent, and listing stages. Each registration
 * method takes a verifyId, and all three return a nullable RegisterResponse, so callers must
 * handle a null result as well as thrown exceptions.
 */
package com.lorvavik.phone.common.module.account.repository

import com.lorvavik.phone.app.lib.common.http.exception.HttpException
import com.lorvavik.phone.common.android_mvvm.IRepository
import com.lorvavik.phone.common.module.account.data.bean.PhoneCodeCheckResponse
import com.lorvavik.phone.common.module.account.data.bean.PhoneCodeResponse
import com.lorvavik.phone.common.module.account.data.bean.RegisterResponse
import com.lorvavik.phone.common.module.account.data.bean.StageListResponse
import com.lorvavik.phone.common.module.account.data.event.Role
import org.json.JSONException
import java.util.ArrayList

interface IRegisterRepository : IRepository {

    @Throws(HttpException::class, JSONException::class)
    suspend fun getPhoneCode(role: Role, phone: String): PhoneCodeResponse

    @Throws(HttpException::class, JSONException::class)
    suspend fun checkPhoneCode(
        role: Role,
        phone: String,
        code: Int,
        traceNo: String
    ): PhoneCodeCheckResponse

    /**
     * Student registration needs classId, regionCode and stageId, and teacher registration takes
     * orgId and orgType as nullable, whereas getStageList requires both to be non-null; parent
     * registration needs only phone and verifyId.
     */
    @Throws(HttpException::class)
    suspend fun registerPhoneForStudent(
        phone: String,
        verifyId: Long,
        name: String,
        gender: Int,
        classId: Long,
        regionCode: Long,
        stageId: Long
    ): RegisterResponse?

    @Throws(HttpException::class)
    suspend fun registerPhoneForTeacher(
        phone: String,
        verifyId: Long,
        name: String,
        gender: Int,
        orgId: Long?,
        orgType: Long?,
        stageId: Long,
        subjectId: Long
    ): RegisterResponse?

    @Throws(HttpException::class)
    suspend fun registerPhoneForParent(
        phone: String,
        verifyId: Long,
    ): RegisterResponse?

    @Throws(HttpException::class, JSONException::class)
    suspend fun getStageList(orgId: Long, orgType: Long): ArrayList<StageListResponse.Item>?
}
