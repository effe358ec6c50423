/*
 * Implements the password and verification-code calls of IPwdRepository. checkVerifyCode,
 * modifyPassword, reSetPassword and setPassword each build a JSONObject body, post it through
 * HttpWrapper.postJsonWB to a user endpoint, attach the matching parser from this package, await
 * the result and return its unboxed payload. getPasswordKey and sendVerifyCode instead delegate to
 * the injected Http client, the only state the class holds. Nothing in the class enforces an order
 * between these calls.
 */
package com.lorvavik.phone.common.module.account.repository

import com.lorvavik.phone.app.lib.common.http.HttpWrapper
import com.lorvavik.phone.app.lib.common.http.unboxed
import com.lorvavik.phone.app.lib.common.http.wrapSignToString
import com.lorvavik.phone.app.lib.common.http.wrapToString
import com.lorvavik.phone.common.api.utils.await.toParser
import com.lorvavik.phone.common.api.utils.await.tryAwait
import com.lorvavik.phone.common.module.account.data.bean.CheckVerifyNumResponse
import com.lorvavik.phone.common.module.account.data.bean.PWDPublicKeyResponse
import com.lorvavik.phone.common.module.account.data.bean.PhoneCodeResponse
import com.lorvavik.phone.common.module.account.data.remote.Http
import com.lorvavik.phone.common.module.account.utils.UserInfoUtil
import org.json.JSONObject

class PwdRepository(
    private val remoteHttp: Http
) : IPwdRepository {

    /**
     * 检测验证码
     */
    override suspend fun checkVerifyCode(
        code: Int,
        phone: String,
        sceneId: Int,
        traceNo: String,
        role: Int,
        systemId: Long
    ): CheckVerifyNumResponse {
        // The endpoint reads these keys, not the parameter names: role goes out as userType, so
        // renaming an argument leaves the request body unchanged.
        val jsonObject = JSONObject().apply {
            put("code", code)
            put("phone", phone)
            put("sceneId", sceneId)
            put("systemId", systemId)
            put("traceNo", traceNo)
            put("userType", role)
        }
        // runCatching followed directly by getOrThrow rethrows whatever the block throws,
        // including network or parse failures, so callers must handle exceptions themselves.
        return kotlin.runCatching {
            // The body is wrapped with wrapSignToString, as in reSetPassword, while modifyPassword
            // and setPassword use wrapToString instead.
            val httpWrapper =
                HttpWrapper.postJsonWB("ok-app-web/v1/user/checkCode")
                    .addAll(jsonObject.wrapSignToString())
            val await = httpWrapper.toParser(CheckVerifyNumParser())
            // An unboxed payload that is not a CheckVerifyNumResponse throws ClassCastException.
            await.tryAwait().unboxed
        }.getOrThrow()
    }

    /**
     * 修改密码
     */
    override suspend fun modifyPassword(
        role: Int,
        oldPwd: String,
        newPwd: String
    ): Boolean {
        val jsonObject = JSONObject().apply {
            put("oldPwd", oldPwd)
            put("pwd", newPwd)
            // The user id is taken from UserInfoUtil.getUid() when this runs rather than from a
            // parameter, so it is whatever getUid returns at that moment.
            put("systemId", UserInfoUtil.getUid())
            put("userType", role)
        }
        return kotlin.runCatching {
            val httpWrapper =
                HttpWrapper.postJsonWB("ok-app-web/v1/user/updatePwd")
                    .addAll(
                        jsonObject.wrapToString()
                    )
            val await = httpWrapper.toParser(ModifyPasswordParser())
            await.tryAwait().unboxed
        }.getOrThrow()

    }

    /**
     * 重置密码
     */
    override suspend fun reSetPassword(
        role: Int,
        newPwd: String,
        verifyId: Long,
        phone: String
    ): Boolean {
        // Unlike the other bodies, this one carries no systemId, and the user is addressed by
        // phone and verifyId.
        val jsonObject = JSONObject().apply {
            put("phone", phone)
            put("pwd", newPwd)
            put("userType", role)
            put("verifyId", verifyId)
        }
        return kotlin.runCatching {
            val httpWrapper =
            HttpWrapper.postJsonWB("ok-app-web/v1/user/resetPwd")
                .addAll(jsonObject.wrapSignToString())
            val await = httpWrapper.toParser(ReSetPasswordParser())
            await.tryAwait().unboxed
            }.getOrThrow()
    }

    /**
     * 设置密码
     */
    override suspend fun setPassword(
        role: Int,
        newPwd: String,
        systemId: Long,
    ): Boolean {
        // setPassword receives systemId from its caller, whereas modifyPassword reads it from
        // UserInfoUtil.
        val jsonObject = JSONObject().apply {
            put("pwd", newPwd)
            put("userType", role)
            put("systemId", systemId)
        }
        return kotlin.runCatching {
            val httpWrapper =
            HttpWrapper.postJsonWB("ok-app-web/v1/user/setPwd")
                .addAll(
                    jsonObject.wrapToString()
                )
            val await = httpWrapper.toParser(SetPasswordParser())
            await.tryAwait().unboxed
        }.getOrThrow()
    }

    override suspend fun getPasswordKey(): PWDPublicKeyResponse {
        // Delegated calls skip runCatching, so any failure surfaces exactly as Http raises it.
        return remoteHttp.getPWDPublicKey()
    }

    /**
     * 发送验证码
     */
    override suspend fun sendVerifyCode(role: Int, phone: String): PhoneCodeResponse {
        // The third argument is fixed at 3 for every request, while role and phone pass through
        // unchanged.
        return remoteHttp.getPhoneCode(role, phone, 3)
    }
}
