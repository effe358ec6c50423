/*
 * Logs a student in with an existing account and binds it to a phone number using two chained POST
 * requests. The first request fetches a key. Only inside its success callback is the password
 * DES-encrypted with that key and sent with the phone and account id. A reply whose uid parses as
 * a Long saves the phone, records a student login through LoginUtils and then runs the caller's
 * success. Every failure path ends in the single failed callback.
 */
package com.lorvavik.phone.common.module.account.data.remote

import com.lorvavik.phone.app.lib.common.OkayUrls
import com.lorvavik.phone.app.lib.common.http.exception.UnknownException
import com.lorvavik.phone.app.lib.common.http.student.zhongxu.OkayHttpPost
import com.lorvavik.phone.app.lib.common.http.student.zhongxu.OkayHttpPostEntity
import com.lorvavik.phone.app.lib.common.http.student.zhongxu.core.HttpCancelHandle
import com.lorvavik.phone.app.lib.common.utils.UIUtils
import com.lorvavik.phone.common.module.account.data.bean.EncryptKeyResp
import com.lorvavik.phone.common.module.account.data.bean.LoginResponse
import com.lorvavik.phone.common.module.account.data.bean.TokenUidResp
import com.lorvavik.phone.common.module.account.data.event.Entrance
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.data.local.LastInputCache
import com.lorvavik.phone.common.module.account.utils.DesUtil
import com.lorvavik.phone.common.module.account.utils.LoginUtils

object StudentBindOKAccountHttp {

    /**
     * 获取前登录密钥
     */
    @JvmOverloads
    fun getEncryptKey(
        cancelHandle: HttpCancelHandle? = null,
        success: (key: String?) -> Unit,
        failed: (msg: String?, code: Int?) -> Unit
    ) {
        OkayHttpPost()
        // Only the key field of the response data is passed on, so a response without data yields
        // a null key.
        OkayHttpPostEntity(
            url = OkayUrls.baseHost + "ok-student-middle/sapi/passport/user/key",
            clz = EncryptKeyResp::class.java
        )
            .onSuccess { success(it.data?.key) }
            .onFailed { msg, code -> failed(msg, code) }
            .cancelHandle(cancelHandle)
            .request()
    }

    /**
     * 使用乐学账号登录并绑定
     */
    fun bindOkAccount(
        phone: String,
        account: String,
        pwd: String,
        success: () -> Unit,
        failed: (msg: String?, code: Int?) -> Unit,
    ) {
        // Failures of the key request are forwarded to the caller's failed unchanged, and the
        // default null cancel handle is used.
        getEncryptKey(success = { key: String? ->
            // Without a key the password is not sent
            if (key.isNullOrEmpty()) {
                // A missing or empty key is reported as an unknown network error, with the message
                // and code taken from UnknownException.
                val e = UnknownException(UIUtils.getNetUnknownMessage())
                failed(e.message, e.code)
                return@getEncryptKey
            }
            val pwdEncrypt = DesUtil.encrypt(pwd, key)
            OkayHttpPost()
            OkayHttpPostEntity(
                url = OkayUrls.baseHost + "ok-student-middle/sapi/passport/user/bind_phone_login",
                clz = TokenUidResp::class.java
            )
                .params { put("phone", phone).put("pwd", pwdEncrypt).put("uid", account) }
                .onSuccess(tokenUid@{ resp: TokenUidResp ->
                    val systemId = resp.data?.uid?.toLongOrNull() ?: let {
                        // A null uid or a non-numeric one such as "abc" fails the same way and
                        // skips all login handling.
                        val e = UnknownException(UIUtils.getNetUnknownMessage())
                        failed(e.message, e.code)
                        return@tokenUid
                    }
                    // The phone is stored only after the uid check, so a failed bind leaves the
                    // previously cached phone in place.
                    LastInputCache.studentInputPhoneArchive.value = phone
                    LoginUtils.handleLoginSuccess(
                        entrance = Entrance.LOGIN,
                        role = Role.STUDENT,
                        loginData = LoginResponse().apply {
                            // The response is mapped by hand. The weak-password flag is forced to
                            // false, and the bound phone also becomes the verified number.
                            isWeakPassword = false
                            this.systemId = systemId
                            token = resp.data?.token
                            verifyTel = phone
                            userType = Role.STUDENT.httpSymbol
                        },
                        notifyIfLoginSuccess = true,
                    )
                    // This is called only after handleLoginSuccess has been invoked with the
                    // mapped login data.
                    success()
                })
                .onFailed { msg, code -> failed(msg, code) }
                .request()
        }, failed = { msg, code -> failed(msg, code) })
    }
}
