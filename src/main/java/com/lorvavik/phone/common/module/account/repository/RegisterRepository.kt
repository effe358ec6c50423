/*
 * Registers a phone number as a student, parent or teacher account and passes the phone-code and
 * stage-list requests straight to the remote Http layer. Each registration method calls
 * registerPhone with its role and hands the response to LoginUtils.handleLoginSuccess. A
 * LoginStatus.NONE result counts as a failure and throws UnknownException. Only after that check
 * passes is the phone saved in LastInputCache; students have their own archive, while parents and
 * teachers share one. Request errors and the status-check failure both reach the caller through
 * getOrThrow.
 */
package com.lorvavik.phone.common.module.account.repository

import com.lorvavik.phone.app.lib.common.http.exception.UnknownException
import com.lorvavik.phone.app.lib.common.utils.UIUtils
import com.lorvavik.phone.common.module.account.data.bean.PhoneCodeCheckResponse
import com.lorvavik.phone.common.module.account.data.bean.PhoneCodeResponse
import com.lorvavik.phone.common.module.account.data.bean.RegisterResponse
import com.lorvavik.phone.common.module.account.data.bean.StageListResponse
import com.lorvavik.phone.common.module.account.data.event.Entrance
import com.lorvavik.phone.common.module.account.data.event.LoginStatus
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.data.local.LastInputCache
import com.lorvavik.phone.common.module.account.data.remote.Http
import com.lorvavik.phone.common.module.account.utils.LoginUtils
import java.util.ArrayList

class RegisterRepository(private val remoteHttp: Http) : IRegisterRepository {

    override suspend fun getPhoneCode(role: Role, phone: String): PhoneCodeResponse {
        // Sends the fixed value 2 as the third argument; checkPhoneCode passes the same value, so
        // change both together.
        return remoteHttp.getPhoneCode(role, phone, 2)
    }

    override suspend fun checkPhoneCode(
        role: Role,
        phone: String,
        code: Int,
        traceNo: String
    ): PhoneCodeCheckResponse {
        return remoteHttp.checkPhoneCode(role, phone, 2, code, traceNo)
    }

    override suspend fun registerPhoneForStudent(
        phone: String,
        verifyId: Long,
        name: String,
        gender: Int,
        classId: Long,
        regionCode: Long,
        stageId: Long
    ): RegisterResponse {
        // runCatching captures both request errors and the UnknownException thrown below;
        // onSuccess is then skipped and getOrThrow rethrows the same exception.
        return kotlin.runCatching {
            val any: RegisterResponse = remoteHttp.registerPhone(
                role = Role.STUDENT,
                phone = phone,
                verifyId = verifyId,
                name = name,
                gender = gender,
                classId = classId,
                regionCode = regionCode,
                stageId = stageId
            )

            // A LoginStatus.NONE result becomes a failure even though the server call returned, so
            // the caller never receives a response that handleLoginSuccess rejected.
            if (LoginUtils.handleLoginSuccess(Entrance.REGISTER, Role.STUDENT, any, false) == LoginStatus.NONE) {
                throw UnknownException(UIUtils.getNetUnknownMessage())
            }
            any
        }.onSuccess {
            // Runs only when the request and the status check both succeeded, so a failed attempt
            // leaves the saved phone unchanged.
            LastInputCache.studentInputPhoneArchive.value = phone
        }.getOrThrow()
    }

    override suspend fun registerPhoneForParent(phone: String, verifyId: Long): RegisterResponse {
        return kotlin.runCatching {
            val any: RegisterResponse = remoteHttp.registerPhone(
                role = Role.PARENT,
                phone = phone,
                verifyId = verifyId
            )

            // Unlike the student and teacher paths, the parent path passes true as the last
            // argument to handleLoginSuccess.
            if (LoginUtils.handleLoginSuccess(Entrance.REGISTER, Role.PARENT, any, true) == LoginStatus.NONE) {
                throw UnknownException(UIUtils.getNetUnknownMessage())
            }
            any
        }.onSuccess {
            LastInputCache.ptInputPhoneArchive.value = phone
        }.getOrThrow()
    }

    override suspend fun registerPhoneForTeacher(
        phone: String,
        verifyId: Long,
        name: String,
        gender: Int,
        orgId: Long?,
        orgType: Long?,
        stageId: Long,
        subjectId: Long
    ): RegisterResponse {
        return kotlin.runCatching {
            val any: RegisterResponse = remoteHttp.registerPhone(
                role = Role.TEACHER,
                phone = phone,
                verifyId = verifyId,
                name = name,
                gender = gender,
                orgId = orgId,
                orgType = orgType,
                stageId = stageId,
                subjectId = subjectId
            )

            if (LoginUtils.handleLoginSuccess(Entrance.REGISTER, Role.TEACHER, any, false) == LoginStatus.NONE) {
                throw UnknownException(UIUtils.getNetUnknownMessage())
            }
            any
        }.onSuccess {
            // Writes the same archive as the parent path, so whichever of the two registers last
            // sets the saved phone.
            LastInputCache.ptInputPhoneArchive.value = phone
        }.getOrThrow()
    }

    override suspend fun getStageList(orgId: Long, orgType: Long): ArrayList<StageListResponse.Item> {
        // The list comes straight from the Http layer, with no status check or caching.
        return remoteHttp.getStageList(orgId, orgType)
    }
}
