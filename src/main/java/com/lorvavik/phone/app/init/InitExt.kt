/*
 * Sets up the calling library once per process and connects it to the parent account and the
 * server. TUICore gets a provider for the current parent uid, the notification title and icon, a
 * user-info fetcher and a room fetcher. Both fetchers read the uid, child uid and token from
 * UserInfoObservableUtils and post them to the base host. After that, a calling listener, a status
 * reporter and a call delegate are attached, and account events are observed for the life of the
 * process. The call activity is then registered with the account service so the displacement
 * dialog ignores it.
 */
package com.lorvavik.phone.app.init

import android.content.Context
import android.content.Intent
import android.view.View
import com.lorvavik.okayapp_lib_http.http.impl.RequestError
import com.lorvavik.phone.app.data.bean.ParentRelativeResponse
import com.lorvavik.phone.app.lib.common.OkayBaseResponse
import com.lorvavik.phone.app.lib.common.OkayUrls
import com.lorvavik.phone.app.lib.common.http.oldhttp.BaseHttpCallListener
import com.lorvavik.phone.app.lib.common.http.oldhttp.HttpTask
import com.lorvavik.phone.app.lib.common.http.oldhttp.RequestParams
import com.lorvavik.phone.app.utils.UserInfoObservableUtils
import com.lorvavik.phone.common.api.utils.GsonUtil
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.parent.module.mine.p2m.api.ParentMine
import com.lorvavik.phone.tui.TUICalling
import com.lorvavik.phone.tui.TUICallingImpl
import com.lorvavik.phone.tui.report.TUIEvent
import com.lorvavik.phone.tui.report.TUIReporter
import com.lorvavik.phone.tui.trtccalling.model.TRTCCalling
import com.lorvavik.phone.tui.trtccalling.model.TRTCCallingDelegate
import com.lorvavik.phone.tui.trtccalling.model.impl.base.CallCMD
import com.lorvavik.phone.tui.trtccalling.ui.base.BaseCallActivity
import com.lorvavik.phone.tuicore.TUIBusinessInfo
import com.lorvavik.phone.tuicore.TUICallback
import com.lorvavik.phone.tuicore.TUICore
import com.lorvavik.phone.tuicore.TUINotificationParam
import com.lorvavik.phone.tuicore.TUIParamProvider
import com.lorvavik.phone.tuicore.TUIProvider
import com.lorvavik.phone.tuicore.TUIRoomInfo
import com.lorvavik.phone.tuicore.TUIUserInfo
import com.lorvavik.phone.tuicore.fetch.TUIRoomInfoFetcher
import com.lorvavik.phone.tuicore.fetch.TUIUserInfoFetcher
import com.p2m.core.P2M
import com.tencent.trtc.TRTCCloudDef
import java.util.ArrayList
import org.json.JSONObject

/**
 * Set to true before any setup runs, so every later call to initTRTC returns at once. It is never
 * reset here, so setup cannot run a second time in the same process.
 */
private var inited = false

/**
 * Runs the whole setup in a fixed sequence: core init, calling listener, reporter, delegate,
 * account observers, then the activity exemption. The parent uid, child uid and token are read
 * when a request is made, not here, so requests always use the current login.
 */
fun initTRTC(context: Context) {
    if (inited) return
    inited = true
    TUICore.init(
        context,
        TUIParamProvider(
            object : TUIProvider<String?> {
                // Called by the core whenever it needs the current user id. It returns null when
                // no parent uid is known.
                override fun get(): String? = UserInfoObservableUtils.parentUid?.toString()
            },
            TUINotificationParam(
                title = "OK智慧学习",
                iconRes = com.lorvavik.jx.R.mipmap.logo
            )
        ),
        object : TUIUserInfoFetcher {
            // Uses the parent's own name and avatar when the id is the parent's uid, and answers
            // once. Any other id is treated as the child: the cached child name and avatar are
            // sent at once, and a server lookup may call onSuccess a second time. For example,
            // with parent uid 100, id "100" gets the parent info and id "200" gets the child info,
            // possibly twice.
            override fun fetchUserInfo(
                businessInfo: TUIBusinessInfo,
                userId: String,
                callback: TUICallback<TUIUserInfo>
            ) {

                // When no user info is loaded, the right side is null and never equals the
                // non-null userId, so the child branch runs.
                if (userId == UserInfoObservableUtils.parentUserInfoObservable.value
                        ?.uid?.toString()
                ) {
                    callback.onSuccess(
                        TUIUserInfo(
                            userId,
                            UserInfoObservableUtils.parentUserInfoObservable.value?.name,
                            UserInfoObservableUtils.parentUserInfoObservable.value?.avatar
                        )
                    )
                    return@fetchUserInfo
                }

                // Answers right away from the cache, so the caller has a name before the network
                // reply, which may never arrive.
                callback.onSuccess(
                    TUIUserInfo(
                        userId,
                        UserInfoObservableUtils.parentUserInfoObservable.value?.childName,
                        UserInfoObservableUtils.parentUserInfoObservable.value?.childAvatar
                    )
                )

                // 用学生uid来请求获取学生信息
                val map = RequestParams()
                // The student id is null when no user info is loaded; the request is still sent.
                map.putParam(
                    "studentId",
                    UserInfoObservableUtils.parentUserInfoObservable.value?.let {
                        it.childUid?.toString()
                    }
                )
                map.putParam("uid", UserInfoObservableUtils.parentUid?.toString())
                map.putParam("token", UserInfoObservableUtils.token)
                // Posts to the base host with the child-info path defined at the bottom of this
                // file.
                HttpTask.getInstance()
                    .post(
                        OkayUrls.getBaseHost(),
                        URL_QUERY_CHILD_INFO,
                        map,
                        object : BaseHttpCallListener() {
                            override fun onSuccess(jsonObject: JSONObject) {
                                // Any parse or callback exception is caught and dropped. The
                                // result of exceptionOrNull is ignored, so on failure only the
                                // earlier cached answer stands.
                                runCatching {
                                    jsonObject.toString().let {
                                        // Only code 0 leads to the second onSuccess; any other
                                        // code leaves the cached answer. A missing name or head
                                        // image becomes an empty string.
                                        val response: OkayBaseResponse<ParentRelativeResponse.ParentRelativeBean>? =
                                            GsonUtil.buildGson()?.fromJson(it, ParentRelativeResponse::class.java)
                                        if (response != null && response.code == 0) {
                                            // 请求成功
                                            callback.onSuccess(
                                                TUIUserInfo(
                                                    userId,
                                                    response.data?.name ?: "",
                                                    response.data?.headImage ?: ""
                                                )
                                            )

                                        }
                                    }
                                }.exceptionOrNull()
                            }

                            // Request failures are ignored; the caller keeps the cached child
                            // info.
                            override fun onFailed(requestError: RequestError) {
                            }

                        })
            }
        },
        object : TUIRoomInfoFetcher {
            // Posts uid, student id and token to the room-init path. The callback is handed to
            // InitExtInitTRTCFetchRoomClosure3x1, which handles the response.
            override fun fetchRoom(businessInfo: TUIBusinessInfo, callback: TUICallback<TUIRoomInfo>) {
                HttpTask.getInstance().post(
                    OkayUrls.getBaseHost(),
                    URL_CALL_ROOM_INFO,
                    RequestParams().apply {
                        putParam("uid", UserInfoObservableUtils.parentUid?.toString())
                        putParam(
                            "studentId",
                            UserInfoObservableUtils.parentUserInfoObservable.value?.let {
                                (it as UserInfo.Parent?)?.childUid?.toString()
                            }
                        )
                        putParam("token", UserInfoObservableUtils.token)
                    },
                    InitExtInitTRTCFetchRoomClosure3x1(callback)
                )
            }
        }
    )

    TUICallingImpl.sharedInstance(context)
    // All three listener callbacks have empty bodies, so call start, call events and call end are
    // accepted but cause no action.
    TUICallingImpl.sharedInstance(context)
        .setCallingListener(object : TUICalling.TUICallingListener {
            override fun onCallStart(
                userIDs: Array<out String>?,
                type: TUICalling.Type?,
                role: TUICalling.Role?,
                tuiCallingView: View?
            ) {
            }

            override fun onCallEvent(
                event: TUICalling.Event?,
                type: TUICalling.Type?,
                role: TUICalling.Role?,
                message: String?
            ) {
            }

            override fun onCallEnd(
                userIDs: Array<out String>?,
                type: TUICalling.Type?,
                role: TUICalling.Role?,
                totalTime: Long
            ) {

            }

        })

    TRTCCalling
        .sharedInstance(context)
        .setReporter(object : TUIReporter {
            // Maps each of the six TUIEvent values to a lowercase status string. The when is
            // exhaustive, so adding an enum value breaks compilation until it is mapped here. Each
            // report posts the mapped status with the call and room ids.
            override fun report(
                roomInfo: TUIRoomInfo,
                role: TUICalling.Role,
                event: TUIEvent,
                callback: TUICallback<Any>?
            ) {
                val eventStr = when (event) {
                    TUIEvent.ENTER -> {
                        "enter"
                    }

                    TUIEvent.CANCEL -> {
                        "cancel"
                    }

                    TUIEvent.REJECT -> {
                        "reject"
                    }

                    TUIEvent.BUSY -> {
                        "busy"
                    }

                    TUIEvent.TIMEOUT -> {
                        "timeout"
                    }

                    TUIEvent.EXIT -> {
                        "exit"
                    }
                }
                HttpTask.getInstance().post(
                    OkayUrls.getBaseHost(),
                    URL_CALL_ROOM_STATUS_SYNC,
                    RequestParams().apply {
                        putParam("uid", UserInfoObservableUtils.parentUid?.toString())
                        putParam(
                            "studentId",
                            UserInfoObservableUtils.parentUserInfoObservable.value?.let {
                                (it as UserInfo.Parent?)?.childUid?.toString()
                            }
                        )
                        putParam("token", UserInfoObservableUtils.token)
                        // The inviter sends 1, and every other role sends 2. For example, a callee
                        // who rejects posts isCaller=2 with status="reject".
                        putParam("isCaller", if (role == TUICalling.Role.INVITER) 1 else 2)
                        putParam("status", eventStr)
                        putParam("callId", roomInfo.callId)
                        putParam("roomId", roomInfo.roomId)
                    },
                    InitExtInitTRTCReportClosure5x1(callback)
                )
            }

        })

    // Only onNotificationOpen and onPreEnterRoom have bodies; every other delegate event is
    // accepted and ignored.
    TRTCCalling.sharedInstance(context)
        .addDelegate(object : TRTCCallingDelegate {

            // These three fields hold the values from the most recent onPreEnterRoom call and are
            // overwritten on each call. They stay null until the first call.
            private var mBusinessInfoInPreEnterRoom: TUIBusinessInfo? = null
            private var mRoomInfoInPreEnterRoom: TUIRoomInfo? = null
            private var mRoleInPreEnterRoom: TUICalling.Role? = null

            override fun onCallingTimeout() {
            }

            override fun onCallEnd() {
            }

            override fun onError(code: Int, msg: String?) {
            }

            override fun onSwitchToAudio(success: Boolean, message: String?) {
            }

            override fun onUserLeave(userId: String?) {
            }

            override fun onReject(userId: String?) {
            }

            override fun onNoResp(userId: String?) {
            }

            override fun onLineBusy(userId: String?) {
            }

            override fun onInvitationCancelled() {
            }

            override fun onUserVideoAvailable(userId: String?, isVideoAvailable: Boolean) {
            }

            override fun onUserAudioAvailable(userId: String?, isVideoAvailable: Boolean) {
            }

            override fun onUserEnter(userId: String?) {
            }

            override fun onInvited(
                businessInfo: TUIBusinessInfo?,
                inviterId: String?,
                userIdList: MutableList<String>?,
                isFromGroup: Boolean,
                callType: Int
            ) {
            }

            override fun onGroupCallInviteeListUpdate(userIdList: MutableList<String>?) {
            }

            override fun onUserVoiceVolume(volumeMap: MutableMap<String, Int>?) {
            }

            override fun onNetworkQuality(
                localQuality: TRTCCloudDef.TRTCQuality?,
                remoteQuality: ArrayList<TRTCCloudDef.TRTCQuality>?
            ) {
            }

            // INVITE, CANCEL and TIMEOUT all open the same device page; any other command does
            // nothing. The two branches differ only in which commands reach them.
            override fun onNotificationOpen(cmd: CallCMD) {
                if (cmd == CallCMD.INVITE) {
                    // 点击了呼叫通知，来打开我的设备
                    P2M.launcherOf(ParentMine::class.java).activityOfMyDevice
                        .launchChannel {
                            // The context may not be an Activity, and starting an activity from a
                            // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(it)
                        }.navigation()
                } else if (cmd == CallCMD.CANCEL || cmd == CallCMD.TIMEOUT) {
                    // 点击了取消通知 或者 超时通知
                    P2M.launcherOf(ParentMine::class.java).activityOfMyDevice
                        .launchChannel {
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(it)
                        }.navigation()
                }
            }

            override fun onPreEnterRoom(
                businessInfo: TUIBusinessInfo,
                roomInfo: TUIRoomInfo,
                role: TUICalling.Role
            ) {
                mBusinessInfoInPreEnterRoom = businessInfo
                mRoomInfoInPreEnterRoom = roomInfo
                mRoleInPreEnterRoom = role
            }

        })

    // observeForever has no lifecycle owner, so this observer and the user-info one below stay
    // registered for as long as the LiveData lives.
    P2M.eventOf(CommonAccount::class.java)
        .logoutEvent
        .observeForever(InitExtInitTRTCClosure7)
    P2M.eventOf(CommonAccount::class.java)
        .userInfo
        .observeForever(InitExtInitTRTCClosure8)

    // canonicalName is null for local or anonymous classes; in that case the registration is
    // skipped.
    BaseCallActivity::class.java.canonicalName?.let {
        P2M.serviceOf(CommonAccount::class.java)
            .addIgnoreActivityForAccountDisplacementDialog(it)
    }
}

/**
 * Returns true only for a non-null info whose id is 1; a null receiver gives false.
 */
private fun TUIBusinessInfo?.isStudentCard() = this?.id == 1


/**
 * The three paths below are relative and are joined with OkayUrls.getBaseHost() on every post.
 */
private const val URL_CALL_ROOM_INFO =
    "plus-okay-middle/sapi/device/sic/room_init"
private const val URL_CALL_ROOM_STATUS_SYNC =
    "plus-okay-middle/sapi/device/sic/status_sync"
private const val URL_QUERY_CHILD_INFO =
    "plus-okay-middle/sapi/student/info/record"

/**
 * The entry that the application's start calls once the protocol is agreed.
 */
object InitExt {
    /**
     * The call is fully qualified because this member has the same name as the top-level function.
     * An unqualified call would resolve to this member and recurse forever.
     */
    fun initTRTC(context: Context) = com.lorvavik.phone.app.init.initTRTC(context)
}
