/*
 * Declares the suspend operations for signing in by uid and password or by phone and verification
 * code, and for requesting and checking phone codes and resetting a password, each scoped by a
 * Role. Callers must run them from a coroutine, and each @Throws lists the checked exceptions that
 * Java callers have to handle.
 */
package com.lorvavik.phone.common.module.account.repository

import com.lorvavik.phone.app.lib.common.http.exception.HttpException
import com.lorvavik.phone.common.android_mvvm.IRepository
import com.lorvavik.phone.common.module.account.data.bean.LoginResponse
import com.lorvavik.phone.common.module.account.data.bean.PhoneCodeCheckResponse
import com.lorvavik.phone.common.module.account.data.bean.PhoneCodeResponse
import com.lorvavik.phone.common.module.account.data.event.Role
import org.json.JSONException

interface ILoginRepository : IRepository {

    @Throws(HttpException::class)
    suspend fun loginPWD(role: Role, uid: Long, pwd: String): LoginResponse

    @Throws(HttpException::class)
    suspend fun loginPhone(role: Role, phone: String, code: Int, traceNo: String): LoginResponse

    @Throws(HttpException::class, JSONException::class)
    suspend fun getPhoneCode(role: Role, phone: String): PhoneCodeResponse

    /**
     * Unlike its neighbours, this declares only JSONException, so Java callers are not required to
     * handle HttpException here.
     */
    @Throws(JSONException::class)
    suspend fun checkPhoneCodeForResetPWD(
        role: Role,
        phone: String,
        code: Int,
        traceNo: String
    ): PhoneCodeCheckResponse

    @Throws(HttpException::class, JSONException::class)
    suspend fun getPhoneCodeForResetPWD(role: Role, phone: String): PhoneCodeResponse

    @Throws(HttpException::class, JSONException::class)
    suspend fun resetPassword(role: Role, phone: String, verifyId: Long, pwd: String): Boolean

}
