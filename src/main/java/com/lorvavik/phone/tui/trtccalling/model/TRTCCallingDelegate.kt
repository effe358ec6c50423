/*
 * Callbacks a call listener implements in full, as none has a default body. TRTCCalling invokes
 * onInvited, onInvitationCancelled, onCallingTimeout, onReject, onLineBusy and onNotificationOpen,
 * always after it has updated its currentInvitation.
 */
package com.lorvavik.phone.tui.trtccalling.model

import com.lorvavik.phone.tui.TUICalling
import com.lorvavik.phone.tui.trtccalling.model.impl.base.CallCMD
import com.lorvavik.phone.tuicore.TUIBusinessInfo
import com.lorvavik.phone.tuicore.TUIRoomInfo
import com.tencent.trtc.TRTCCloudDef
import java.util.ArrayList

/**
 * What happens in a call, as [TRTCCalling] tells its delegates.
 */
interface TRTCCallingDelegate {
    fun onError(code: Int, msg: String?)
    /**
     * From TRTCCalling, inviterId is the inviter's userId, userIdList holds only that id, and
     * isFromGroup is false.
     */
    fun onInvited(
        businessInfo: TUIBusinessInfo?,
        inviterId: String?,
        userIdList: MutableList<String>?,
        isFromGroup: Boolean,
        callType: Int
    )
    fun onGroupCallInviteeListUpdate(userIdList: MutableList<String>?)
    fun onUserEnter(userId: String?)
    fun onUserLeave(userId: String?)
    fun onReject(userId: String?)
    fun onNoResp(userId: String?)
    fun onLineBusy(userId: String?)
    /**
     * Called only for the callId being rung, after the invitation is cleared; the same holds for
     * onCallingTimeout, onReject and onLineBusy.
     */
    fun onInvitationCancelled()
    fun onCallingTimeout()
    fun onCallEnd()
    fun onSwitchToAudio(success: Boolean, message: String?)
    fun onUserVideoAvailable(userId: String?, isVideoAvailable: Boolean)
    fun onUserAudioAvailable(userId: String?, isVideoAvailable: Boolean)
    fun onUserVoiceVolume(volumeMap: MutableMap<String, Int>?)
    fun onNetworkQuality(localQuality: TRTCCloudDef.TRTCQuality?, remoteQuality: ArrayList<TRTCCloudDef.TRTCQuality>?)
    /** The user tapped the notification of [cmd]. */
    fun onNotificationOpen(cmd: CallCMD)
    /** The room is about to be entered, as [role]. */
    fun onPreEnterRoom(businessInfo: TUIBusinessInfo, roomInfo: TUIRoomInfo, role: TUICalling.Role)
}
