/*
 * Declares suspend operations for password handling: fetching a password public key, sending and
 * checking a verification code, and changing, resetting or setting a password. Roles are passed as
 * a plain Int here, not as the Role type that the login and register interfaces use.
 */
package com.lorvavik.phone.common.module.account.repository

import com.lorvavik.phone.app.lib.common.http.exception.HttpException
import com.lorvavik.phone.common.android_mvvm.IRepository
import com.lorvavik.phone.common.module.account.data.bean.CheckVerifyNumResponse
import com.lorvavik.phone.common.module.account.data.bean.PWDPublicKeyResponse
import com.lorvavik.phone.common.module.account.data.bean.PhoneCodeResponse
import org.json.JSONException

interface IPwdRepository : IRepository {

    @Throws(HttpException::class)
    suspend fun getPasswordKey(): PWDPublicKeyResponse

    @Throws(HttpException::class, JSONException::class)
    suspend fun sendVerifyCode(role: Int, phone: String): PhoneCodeResponse

    @Throws(HttpException::class, JSONException::class)
    suspend fun checkVerifyCode(
        code: Int,
        phone: String,
        sceneId: Int,
        traceNo: String,
        role: Int,
        systemId: Long
    ): CheckVerifyNumResponse

    /**
     * The result is Boolean?, so callers must treat null separately from true and false; the two
     * methods below return the same nullable type.
     */
    @Throws(HttpException::class, JSONException::class)
    suspend fun modifyPassword(role: Int, oldPwd: String, newPwd: String): Boolean?

    @Throws(HttpException::class, JSONException::class)
    suspend fun reSetPassword(role: Int, newPwd: String, verifyId: Long, phone: String): Boolean?

    @Throws(HttpException::class, JSONException::class)
    suspend fun setPassword(role: Int, newPwd: String, systemId: Long): Boolean?
}
