/*
 * Declares the suspend calls for account cancellation: listing reasons for a user type, fetching a
 * key, checking the password, sending and checking a verification code, and submitting the
 * cancellation. Each call returns its own response bean and may throw HttpException; five of the
 * six also declare JSONException.
 */
package com.lorvavik.phone.common.module.account.repository

import com.lorvavik.phone.app.lib.common.http.exception.HttpException
import com.lorvavik.phone.common.android_mvvm.IRepository
import com.lorvavik.phone.common.module.account.data.bean.CancelAccountResponse
import com.lorvavik.phone.common.module.account.data.bean.CancelCheckPwdResponse
import com.lorvavik.phone.common.module.account.data.bean.CancelCheckVerifyNumResponse
import com.lorvavik.phone.common.module.account.data.bean.CancelCodeResponse
import com.lorvavik.phone.common.module.account.data.bean.CancelGetPublicKeyResponse
import com.lorvavik.phone.common.module.account.data.bean.CancelReasonListResponse
import org.json.JSONException

interface ICancellationRepository : IRepository {

    @Throws(HttpException::class, JSONException::class)
    suspend fun getCancellationResonList(userType: Int): CancelReasonListResponse

    /**
     * Only HttpException is declared here, so callers of getPwdEncryptKey need not handle
     * JSONException.
     */
    @Throws(HttpException::class)
    suspend fun getPwdEncryptKey(): CancelGetPublicKeyResponse

    @Throws(HttpException::class, JSONException::class)
    suspend fun checkAccountPwd(pwd: String?, userType: String?): CancelCheckPwdResponse

    @Throws(HttpException::class, JSONException::class)
    suspend fun sendVerifyCode(type: Int?, phone: String): CancelCodeResponse

    @Throws(HttpException::class, JSONException::class)
    suspend fun checkVerifyCode(code: Int, phone: String, sceneId: Int, traceNo: String, type: Int?): CancelCheckVerifyNumResponse

    /**
     * cancelAccount is the only call whose result is nullable; reasonId may itself be null or
     * contain null entries.
     */
    @Throws(HttpException::class, JSONException::class)
    suspend fun cancelAccount(verifyId: Long?, cancelWay: Int?, reason: String?, reasonId: Array<Int?>?, type: Int): CancelAccountResponse?
}
