/*
 * Declares the phone-binding contract: a suspend call that requests a verification code for a role
 * and phone number, and one that binds the phone using that code, a trace number, the role and a
 * system id.
 */
package com.lorvavik.phone.common.module.account.repository

import com.lorvavik.phone.app.lib.common.http.exception.HttpException
import com.lorvavik.phone.common.android_mvvm.IRepository
import com.lorvavik.phone.common.module.account.data.bean.PhoneCodeResponse
import org.json.JSONException

interface IBindPhoneRepository : IRepository {
    @Throws(HttpException::class, JSONException::class)
    suspend fun bindPhone(phone: String, code: String, traceNo: String, role: Int, systemId: Long): Boolean?

    @Throws(HttpException::class, JSONException::class)
    suspend fun sendVerifyCode(role: Int, phone: String): PhoneCodeResponse
}
