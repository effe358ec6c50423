/*
 * Wraps the account endpoints of the app's web service as suspend functions. Each one builds a
 * JSON body, serializes it, posts it through HttpWrapper.postJsonWB to a fixed path, and parses
 * the reply with its own closure class before tryAwait and unboxed yield the typed result. The
 * methods share no state, so the class itself needs no call order. Arguments link the requests:
 * checkPhoneCode and loginPhone take a traceNo, registerPhone and resetPassword take a verifyId,
 * and logout, refreshToken and fetchUserInfo take a uid. Most bodies go through wrapSignToString,
 * while logout, refreshToken and fetchUserInfo use wrapToString.
 */
package com.lorvavik.phone.common.module.account.data.remote

import com.lorvavik.phone.app.lib.common.http.HttpWrapper
import com.lorvavik.phone.app.lib.common.http.unboxed
import com.lorvavik.phone.app.lib.common.http.wrapSignToString
import com.lorvavik.phone.app.lib.common.http.wrapToString
import com.lorvavik.phone.common.api.utils.await.toParser
import com.lorvavik.phone.common.api.utils.await.tryAwait
import com.lorvavik.phone.common.module.account.data.bean.LoginResponse
import com.lorvavik.phone.common.module.account.data.bean.PWDPublicKeyResponse
import com.lorvavik.phone.common.module.account.data.bean.PhoneCodeCheckResponse
import com.lorvavik.phone.common.module.account.data.bean.PhoneCodeResponse
import com.lorvavik.phone.common.module.account.data.bean.RefreshTokenResponse
import com.lorvavik.phone.common.module.account.data.bean.RegisterResponse
import com.lorvavik.phone.common.module.account.data.bean.StageListResponse
import com.lorvavik.phone.common.module.account.data.bean.UserInfoResponse
import com.lorvavik.phone.common.module.account.data.event.Role

import java.util.ArrayList

import org.json.JSONObject

/**
 * Holds no fields, and each call builds its own request and body from its arguments alone.
 */
class Http {

    // 发送手机验证码
    suspend fun getPhoneCode(role: Role, phone: String, sceneId: Int): PhoneCodeResponse =
        getPhoneCode(role.httpSymbol, phone, sceneId)

    // 发送手机验证码，role为接口所用的用户类型值
    suspend fun getPhoneCode(
        role: Int, phone: String, sceneId: Int
    ): PhoneCodeResponse = HttpWrapper.postJsonWB("ok-app-web/v1/user/sendCode").addAll(
        JSONObject().apply {
            put("phone", phone)
            put("sceneId", sceneId)
            // The Int overload sends role as userType unchanged, so a caller can pass a raw user
            // type value, while the Role overload forwards role.httpSymbol here.
            put("userType", role)
        }.wrapSignToString()).toParser(HttpGetPhoneCodeInlinedToClassClosure()).tryAwait().unboxed

    // 校验手机验证码
    suspend fun checkPhoneCode(
        role: Role, phone: String, sceneId: Int, code: Int, traceNo: String
    ): PhoneCodeCheckResponse = HttpWrapper.postJsonWB("ok-app-web/v1/user/checkCode").addAll(
        JSONObject().apply {
            // Keys are added in alphabetical order in every body here, and Android's JSONObject
            // keeps insertion order, so the serialized text keeps that order too.
            put("code", code)
            put("phone", phone)
            put("sceneId", sceneId)
            put("traceNo", traceNo)
            put("userType", role.httpSymbol)
        }.wrapSignToString()).toParser(HttpCheckPhoneCodeInlinedToClassClosure()).tryAwait().unboxed

    // 获取学段列表
    suspend fun getStageList(
        orgId: Long, orgType: Long
    ): ArrayList<StageListResponse.Item> = HttpWrapper.postJsonWB("ok-app-web/v1/user/getStage").addAll(
        JSONObject().apply {
            // orgId and orgType go out as JSON numbers, and the reply is parsed straight into a
            // list of stage items rather than a response object.
            put("orgId", orgId)
            put("orgType", orgType)
        }.wrapSignToString()).toParser(HttpGetStageListInlinedToClassClosure()).tryAwait().unboxed

    // 获取密码公钥
    suspend fun getPWDPublicKey(): PWDPublicKeyResponse =
        HttpWrapper.postJsonWB("ok-app-web/v1/user/getPublicKey").addAll("{}")
            .toParser(HttpGetPWDPublicKeyInlinedToClassClosure()).tryAwait().unboxed

    // 手机号注册
    suspend fun registerPhone(
        role: Role,
        phone: String,
        verifyId: Long,
        name: String? = null,
        gender: Int? = null,
        classId: Long? = null,
        regionCode: Long? = null,
        orgId: Long? = null,
        orgType: Long? = null,
        stageId: Long? = null,
        subjectId: Long? = null
    ): RegisterResponse = HttpWrapper.postJsonWB("ok-app-web/v1/user/register/submit").addAll(
        JSONObject().apply {
            // Each optional field is added only when non-null, so an omitted argument leaves its
            // key out of the body instead of sending null; a call with only role, phone and
            // verifyId sends just phone, userType and verifyId.
            gender?.let { put("gender", it) }
            // classId is sent under the key gradeId.
            classId?.let{put("gradeId", it)}
            name?.let { put("name", it) }
            orgId?.let{put("orgId", it)}
            orgType?.let{put("orgType", it)}
            put("phone", phone)
            regionCode?.let{put("regionCode", it)}
            stageId?.let{put("stageId", it)}
            subjectId?.let{put("subjectId", it)}
            put("userType", role.httpSymbol)
            put("verifyId", verifyId)
        }.wrapSignToString()).toParser(HttpRegisterPhoneInlinedToClassClosure()).tryAwait().unboxed

    // 手机验证码登录
    suspend fun loginPhone(role: Role, phone: String, code: Int, traceNo: String): LoginResponse =
        HttpWrapper.postJsonWB("ok-app-web/v1/user/loginCode").addAll(
            JSONObject().apply {
                put("code", code)
                put("phone", phone)
                put("traceNo", traceNo)
                put("userType", role.httpSymbol)
            }.wrapSignToString()).toParser(HttpLoginPhoneInlinedToClassClosure()).tryAwait().unboxed

    // 账号密码登录
    suspend fun loginPWD(role: Role, uid: Long, pwd: String): LoginResponse =
        HttpWrapper.postJsonWB("ok-app-web/v1/user/loginAccount").addAll(
            JSONObject().apply {
                // pwd is placed in the body exactly as passed, and this method does not call
                // getPWDPublicKey, so any transformation of the password must happen before the
                // call.
                put("pwd", pwd)
                // The uid parameter is sent under the key systemId, as in logout, refreshToken and
                // fetchUserInfo.
                put("systemId", uid)
                put("userType", role.httpSymbol)
            }.wrapSignToString()).toParser(HttpLoginPWDInlinedToClassClosure()).tryAwait().unboxed

    // 退出登录
    suspend fun logout(role: Role, uid: Long, token: String, parentSystemId: Long?): Boolean =
        HttpWrapper.postJsonWB("ok-app-web/v1/user/logout").addAll(
            JSONObject().apply {
                // parentSystemId is added only when non-null, and this body is serialized with
                // wrapToString rather than wrapSignToString.
                parentSystemId?.let { put("parentSystemId", it) }
                put("systemId", uid)
                put("token", token)
                put("userType", role.httpSymbol)
            }.wrapToString()).toParser(HttpLogoutInlinedToClassClosure()).tryAwait().unboxed

    // 刷新token
    suspend fun refreshToken(
        role: Role, uid: Long, token: String
    ): RefreshTokenResponse = HttpWrapper.postJsonWB("ok-app-web/v1/user/refreshToken").addAll(
        JSONObject().apply {
            // The body matches logout's without parentSystemId, and it also goes through
            // wrapToString.
            put("systemId", uid)
            put("token", token)
            put("userType", role.httpSymbol)
        }.wrapToString()).toParser(HttpRefreshTokenInlinedToClassClosure()).tryAwait().unboxed

    // 重置密码
    suspend fun resetPassword(
        role: Role, phone: String, verifyId: Long, newPwd: String
    ): Boolean = HttpWrapper.postJsonWB("ok-app-web/v1/user/resetPwd").addAll(
        JSONObject().apply {
            put("phone", phone)
            // newPwd is sent under the key pwd, the same key loginPWD uses for the password.
            put("pwd", newPwd)
            put("userType", role.httpSymbol)
            put("verifyId", verifyId)
        }.wrapSignToString()).toParser(HttpResetPasswordInlinedToClassClosure()).tryAwait().unboxed

    // 获取用户信息
    suspend fun fetchUserInfo(
        role: Role,
        uid: Long,
        parentSystemId: Long?
    ): UserInfoResponse = HttpWrapper.postJsonWB("ok-app-web/v1/user/getUserInfo").addAll(
        JSONObject().apply {
            // Passing null for parentSystemId leaves the key out, so the request then carries only
            // systemId and userType.
            parentSystemId?.let { put("parentSystemId", it) }
            put("systemId", uid)
            put("userType", role.httpSymbol)
        }.wrapToString()).toParser(HttpFetchUserInfoInlinedToClassClosure()).tryAwait().unboxed

}
