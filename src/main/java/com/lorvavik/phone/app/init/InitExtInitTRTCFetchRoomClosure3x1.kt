/*
 * Turns the server reply to a room request into a TUIRoomInfo for the wrapped TUICallback.
 * onSuccess reads the same JSON two ways: as an OkayBaseResponse for the status code and message,
 * and through its data object for the room fields. A nonzero or null code, a missing data object,
 * an unusable appId or userSig, or any thrown error ends in onFailed; otherwise onSuccess gets the
 * built room. Transport-level failures come in through onFailed and forward the request's error
 * message.
 */
package com.lorvavik.phone.app.init

import com.lorvavik.okayapp_lib_http.http.impl.RequestError
import com.lorvavik.phone.app.lib.common.OkayBaseResponse
import com.lorvavik.phone.app.lib.common.http.messageContent1
import com.lorvavik.phone.app.lib.common.http.messageTitle
import com.lorvavik.phone.app.lib.common.http.oldhttp.BaseHttpCallListener
import com.lorvavik.phone.app.lib.common.utils.UIUtils
import com.lorvavik.phone.app.utils.UserInfoObservableUtils
import com.lorvavik.phone.common.api.utils.GsonUtil
import com.lorvavik.phone.common.log.logW
import com.lorvavik.phone.tuicore.TUICallback
import com.lorvavik.phone.tuicore.TUIException
import com.lorvavik.phone.tuicore.TUIRoomInfo
import java.util.UUID
import org.json.JSONObject

class InitExtInitTRTCFetchRoomClosure3x1 internal constructor(internal val callback: TUICallback<TUIRoomInfo>) : BaseHttpCallListener() {
    override fun onSuccess(jsonObject: JSONObject) {
        try {
            val dataJson = jsonObject.optJSONObject("data")
            val responseJson = GsonUtil.fromJson(
                jsonObject.toString(),
                OkayBaseResponse::class.java
            )
            // code goes through OkayBaseResponse's getter, so meta.ecode wins over a top-level
            // code; a null code also fails here because null != 0 is true.
            if (responseJson.code != 0 || dataJson == null) {
                callback.onFailed(TUIException(responseJson.messageTitle, responseJson.messageContent1))
            } else {
                // optInt returns 0 and optString returns an empty string for an absent key, so a
                // missing appId or userSig lands in the invalid-data branch below.
                val appId = dataJson.optInt("appId")
                val userSig = dataJson.optString("userSig")
                if (appId == 0 || userSig.isEmpty()) {
                    logW("fetchRoom data: $dataJson 无效的数据")
                    callback.onFailed(TUIException(null, UIUtils.getNetUnknownMessage()))
                } else {
                    val currentChild = UserInfoObservableUtils.parentUserInfoObservable.value
                    // The user id comes from the current parent user info's childUid, falling back
                    // to an empty string when either is null.
                    val uid = currentChild?.childUid?.toString() ?: ""
                    // roomId and callId are not validated and become empty strings when absent.
                    val roomId = dataJson.optString("roomId")
                    val callId = dataJson.optString("callId")
                    val data = TUIRoomInfo(
                        appId = appId,
                        userId = uid,
                        userSig = userSig,
                        roomId = roomId,
                        callId = callId,
                        callType = 1
                    )
                    callback.onSuccess(data)
                }
            }

        } catch (e: Throwable) {
            // This also catches exceptions thrown from callback.onSuccess, so in that case the
            // callback can receive onFailed after onSuccess.
            callback.onFailed(TUIException(null, UIUtils.getNetUnknownMessage()))
        }
    }

    override fun onFailed(requestError: RequestError) {
        callback.onFailed(TUIException(null, requestError.emsg))
    }

    private fun generateTestRoom(): TUIRoomInfo {
        val parentUid = UserInfoObservableUtils.parentUid?.toString()
        return TUIRoomInfo(
            // placeholder test SDKAppID
            appId = 0,
            userId = UserInfoObservableUtils.parentUserInfoObservable.value?.childUid?.toString() ?: "",
            userSig = TrtcGenerateTestUserSig.genTestUserSig(
                UserInfoObservableUtils.parentUid?.toString()
            ),
            roomId = parentUid ?: "",
            callId = UUID.randomUUID().toString(),
            callType = 1
        )
    }
}
