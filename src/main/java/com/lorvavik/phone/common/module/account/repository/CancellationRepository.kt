/*
 * Builds and sends the account-cancellation requests: checking and sending verification codes,
 * checking the account password, fetching a public key, loading cancellation reasons and saving
 * the cancellation. Every method follows the same path: it collects fields into a JSONObject,
 * posts them through HttpWrapper.postJsonWB, hands the result to a per-method parser, suspends in
 * tryAwait and returns the unboxed response. Methods that need a systemId pick it from
 * UserInfoUtil by role, and fall back to 0 when no role matches. The class keeps no fields, so
 * each call reads UserInfoUtil at the moment it runs.
 */
package com.lorvavik.phone.common.module.account.repository

import com.lorvavik.okayapp_lib_http.http.utils.DeviceInfo
import com.lorvavik.phone.app.lib.common.http.HttpWrapper
import com.lorvavik.phone.app.lib.common.http.unboxed
import com.lorvavik.phone.app.lib.common.http.wrapSignToString
import com.lorvavik.phone.app.lib.common.http.wrapToString
import com.lorvavik.phone.common.api.utils.await.tryAwait
import com.lorvavik.phone.common.api.utils.await.toParser
import com.lorvavik.phone.common.module.account.data.bean.CancelAccountResponse
import com.lorvavik.phone.common.module.account.data.bean.CancelCheckPwdResponse
import com.lorvavik.phone.common.module.account.data.bean.CancelCheckVerifyNumResponse
import com.lorvavik.phone.common.module.account.data.bean.CancelCodeResponse
import com.lorvavik.phone.common.module.account.data.bean.CancelGetPublicKeyResponse
import com.lorvavik.phone.common.module.account.data.bean.CancelReasonListResponse
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.utils.UserInfoUtil
import org.json.JSONArray
import org.json.JSONObject

class CancellationRepository : ICancellationRepository {
    override suspend fun checkVerifyCode(
        code: Int,
        phone: String,
        sceneId: Int,
        traceNo: String,
        type: Int?
    ): CancelCheckVerifyNumResponse {
        // type 1 uses the teacher uid, any other (or missing) type the parent uid
        val systemId = if (type == 1) UserInfoUtil.teachertUid else UserInfoUtil.parentUid

        val data = JSONObject()
        data.put("code", code)
        data.put("phone", phone)
        data.put("sceneId", sceneId)
        data.put("systemId", systemId)
        data.put("traceNo", traceNo)
        // org.json drops a key whose value is null, so when type is null the request carries no
        // userType field at all.
        data.put("userType", type)

        // The body goes through wrapSignToString, as in sendVerifyCode and checkAccountPwd, while
        // the reason list and cancel save use wrapToString instead.
        return HttpWrapper
            .postJsonWB("ok-app-web/v1/user/checkCode")
            .addAll(data.wrapSignToString())
            .toParser(CancellationRepositorySpecialInlinedToClassClosure2())
            .tryAwait()
            .unboxed
    }

    override suspend fun sendVerifyCode(type: Int?, phone: String): CancelCodeResponse {
        val data = JSONObject()
        data.put("phone", phone)
        // The scene is fixed here, whereas checkVerifyCode takes sceneId from its caller.
        data.put("sceneId", 6)
        data.put("userType", type)
        return HttpWrapper
            .postJsonWB("ok-app-web/v1/user/sendCode")
            .addAll(data.wrapSignToString())
            .toParser(CancellationRepositorySpecialInlinedToClassClosure())
            .tryAwait()
            .unboxed
    }

    override suspend fun checkAccountPwd(pwd: String?, userType: String?): CancelCheckPwdResponse {
        // userType arrives as a String, so it is matched against each role's httpSymbol rendered
        // as text. A null or unmatched value gives systemId 0L, which is then sent both in the
        // body and to postJsonWB.
        val systemId = when (userType) {
            Role.TEACHER.httpSymbol.toString() -> UserInfoUtil.teachertUid
            Role.STUDENT.httpSymbol.toString() -> UserInfoUtil.stuUid
            Role.PARENT.httpSymbol.toString() -> UserInfoUtil.parentUid
            else -> 0L
        }

        val data = JSONObject()
        data.put("pwd", pwd)
        data.put("userType", userType)
        data.put("systemId", systemId)

        // Unlike the verification-code calls, systemId is also passed to postJsonWB alongside the
        // path.
        return HttpWrapper
            .postJsonWB("ok-app-web/v1/user/checkUserPwd", systemId)
            .addAll(data.wrapSignToString())
            .toParser(CancellationRepositorySpecialInlinedToClassClosure5())
            .tryAwait()
            .unboxed
    }

    /**
     * Sends a literal empty JSON object as the body, without the wrapping the other requests
     * apply.
     */
    override suspend fun getPwdEncryptKey(): CancelGetPublicKeyResponse {
        return HttpWrapper
            .postJsonWB("ok-app-web/v1/user/getPublicKey")
            .addAll("{}")
            .toParser(CancellationRepositorySpecialInlinedToClassClosure4())
            .tryAwait()
            .unboxed
    }

    /**
     * The role number goes under the key type here, not userType.
     */
    override suspend fun getCancellationResonList(userType: Int): CancelReasonListResponse {
        val data = JSONObject()
        data.put("type", userType)
        return HttpWrapper
            .postJsonWB("ok-app-web/v1/user/cancel/getCancelList")
            .addAll(data.wrapToString())
            .toParser(CancellationRepositorySpecialInlinedToClassClosure6())
            .tryAwait()
            .unboxed
    }

    override suspend fun cancelAccount(
        verifyId: Long?,
        cancelWay: Int?,
        reason: String?,
        reasonId: Array<Int?>?,
        type: Int
    ): CancelAccountResponse {

        // Here type is an Int and is compared with httpSymbol directly, unlike the string match in
        // checkAccountPwd. A type that matches no role yields systemId 0L.
        val systemId = when (type) {
            Role.TEACHER.httpSymbol -> UserInfoUtil.teachertUid
            Role.STUDENT.httpSymbol -> UserInfoUtil.stuUid
            Role.PARENT.httpSymbol -> UserInfoUtil.parentUid
            else -> 0L
        }

        // A null reasonId still yields an empty array, so the body always contains reasonId, at
        // least as []. Null ids inside the array are appended as they are.
        val array = JSONArray()
        if (null != reasonId) {
            for (id: Int? in reasonId) {
                array.put(id)
            }
        }

        val data = JSONObject()
        // When cancelWay, reason or verifyId is null, org.json leaves that key out of the body.
        data.put("cancelWay", cancelWay)
        data.put("reason", reason)
        data.put("reasonId", array)
        data.put("systemId", systemId)
        data.put("verifyId", verifyId)
        data.put("type", type)

        // The device identifier is added as imei after the JSON body fields.
        return HttpWrapper
            .postJsonWB("ok-app-web/v1/user/cancel/accountCancelSave", systemId)
            .addAll(data.wrapToString())
            .add("imei", DeviceInfo.getDeviceID())
            .toParser(CancellationRepositorySpecialInlinedToClassClosure3())
            .tryAwait()
            .unboxed
    }
}
