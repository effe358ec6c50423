/*
 * Wraps the account Http calls for verification codes, phone and password login, and password
 * reset, adding checks and local caching around them. The two login methods pass the server
 * response to LoginUtils.handleLoginSuccess, treat a NONE status as a failure, and only then store
 * the last phone or uid in LastInputCache. Both password methods fetch a public key first and send
 * only the encrypted password.
 */
package com.lorvavik.phone.common.module.account.repository

import com.lorvavik.phone.app.lib.common.http.exception.UnknownException
import com.lorvavik.phone.app.lib.common.utils.UIUtils
import com.lorvavik.phone.common.module.account.data.bean.LoginResponse
import com.lorvavik.phone.common.module.account.data.bean.PhoneCodeCheckResponse
import com.lorvavik.phone.common.module.account.data.bean.PhoneCodeResponse
import com.lorvavik.phone.common.module.account.data.event.Entrance
import com.lorvavik.phone.common.module.account.data.event.LoginStatus
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.data.local.LastInputCache
import com.lorvavik.phone.common.module.account.data.remote.Http
import com.lorvavik.phone.common.module.account.utils.LoginUtils
import com.lorvavik.phone.common.module.account.utils.PasswordUtils

internal class LoginRepository(private val remoteHttp: Http) : ILoginRepository {
    override suspend fun getPhoneCode(role: Role, phone: String): PhoneCodeResponse {
        // The code type 1 is used for login codes; the reset flow uses 3 instead.
        return remoteHttp.getPhoneCode(role, phone, 1)
    }

    override suspend fun loginPhone(
        role: Role,
        phone: String,
        code: Int,
        traceNo: String
    ): LoginResponse {
        val response = remoteHttp.loginPhone(role, phone, code, traceNo)
        val loginStatus = LoginUtils.handleLoginSuccess(Entrance.LOGIN, role, response, true)
        // A NONE status is turned into UnknownException, so the phone cache is not updated and the
        // caller never receives the response.
        if (loginStatus == LoginStatus.NONE) throw UnknownException(message = UIUtils.getNetUnknownMessage())
        // Students keep their own last phone; PARENT, TEACHER and PT share one entry, and any
        // other role stores nothing.
        when (role) {
            Role.STUDENT -> LastInputCache.studentInputPhoneArchive.value = phone
            Role.PARENT, Role.TEACHER, Role.PT -> LastInputCache.ptInputPhoneArchive.value = phone
            else -> {}
        }
        return response
    }

    override suspend fun loginPWD(role: Role, uid: Long, pwd: String): LoginResponse {
        // A new key is requested on every call, so each password login makes two requests.
        val publicKey = remoteHttp.getPWDPublicKey().publicKey
        // An exception from encPwd, or a null result, becomes UnknownException, and loginPWD is
        // not called.
        val pwdCipher = kotlin.runCatching { PasswordUtils.encPwd(pwd, publicKey) }.getOrNull()
            ?: throw UnknownException(message = UIUtils.getNetUnknownMessage())
        val response = remoteHttp.loginPWD(role, uid, pwdCipher)
        val loginStatus = LoginUtils.handleLoginSuccess(Entrance.LOGIN, role, response, true)
        if (loginStatus == LoginStatus.NONE) throw UnknownException(message = UIUtils.getNetUnknownMessage())
        when (role) {
            // The uid is cached in separate archives from the phone, grouped by role the same way.
            Role.STUDENT -> LastInputCache.studentInputUidArchive.value = uid
            Role.PARENT, Role.TEACHER, Role.PT -> LastInputCache.ptInputUidArchive.value = uid
            else -> {}
        }
        return response
    }

    override suspend fun getPhoneCodeForResetPWD(role: Role, phone: String): PhoneCodeResponse {
        return remoteHttp.getPhoneCode(role, phone, 3)  //找回密码
    }

    override suspend fun checkPhoneCodeForResetPWD(
        role: Role,
        phone: String,
        code: Int,
        traceNo: String
    ): PhoneCodeCheckResponse {
        // This uses the same type 3 as getPhoneCodeForResetPWD.
        return remoteHttp.checkPhoneCode(role, phone, 3, code, traceNo)
    }

    override suspend fun resetPassword(role: Role, phone: String, verifyId: Long, pwd: String): Boolean {
        val publicKey = remoteHttp.getPWDPublicKey().publicKey
        val pwdCipher = kotlin.runCatching { PasswordUtils.encPwd(pwd, publicKey) }.getOrNull()
            ?: throw UnknownException(message = UIUtils.getNetUnknownMessage())
        // The server's Boolean is returned unchanged, and nothing is cached here.
        return remoteHttp.resetPassword(role, phone, verifyId, pwdCipher)
    }
}
