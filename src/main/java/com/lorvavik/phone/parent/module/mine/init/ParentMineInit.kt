package com.lorvavik.phone.parent.module.mine.init

import android.content.Context
import android.content.Intent
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import com.alibaba.fastjson.JSON
import com.lorvavik.phone.common.api.utils.GsonUtil
import com.lorvavik.phone.common.log.logD
import com.lorvavik.phone.common.module.account.data.event.LoginStatus
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.scan.p2m.api.CommonScan
import com.lorvavik.phone.common.push.OkayPushManager
import com.lorvavik.phone.common.push.OkayPushMessageListener
import com.lorvavik.phone.common.utils.AndroidUtils
import com.lorvavik.phone.common.utils.AppPageRecord
import com.lorvavik.phone.parent.module.mine.ParentMineCache
import com.lorvavik.phone.parent.module.mine.data.bean.ParentMineMessageCenterPushBean
import com.lorvavik.phone.parent.module.mine.ui.activity.ConsultRelationActivity
import com.lorvavik.phone.parent.module.mine.ui.activity.ParentMyClassJoinClassConfirmActivity
import com.lorvavik.phone.parent.module.mine.ui.activity.ParentMyClassRecordListActivity
import com.lorvavik.phone.parent.module.mine.ui.activity.device.MyDeviceActivity
import com.lorvavik.phone.tui.trtccalling.model.TRTCCalling
import com.lorvavik.phone.tui.trtccalling.model.impl.base.CallCMD
import com.lorvavik.phone.tuicore.TUIBusinessInfo
import com.p2m.annotation.module.ModuleInitializer
import com.p2m.core.P2M
import com.p2m.core.module.ModuleInit
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import androidx.collection.ArrayMap

@ModuleInitializer
class ParentMineInit : ModuleInit {

    override fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider) {

        // The push listener is registered before the scan observers, once per module completion.
        registerPushMessageListener()

        //二维码扫描事件的跳转统一在这里管理
        val commonScan = P2M.eventOf(CommonScan::class.java)
        // observeForever has no lifecycle owner, so these observers stay attached for the life of
        // the process.
        commonScan.p_joinGroupResponse.observeForever {
            logD("CommonScan Event: joinGroup")
            val params = ArrayMap<String, String>()
            params.put("classInfo", GsonUtil.toJson(it.result.data))
            ParentMyClassJoinClassConfirmActivity.launch(it.activity, params)
            // 跳转完成之后，自行处理销毁页面
            it.activity.finish()
        }
        commonScan.p_bindChildEvent.observeForever {
            logD("CommonScan Event: bindChild")
            ConsultRelationActivity.openThis(it.activity, it.action)
        }
        commonScan.p_confirmBindInfoEvent.observeForever {
            logD("CommonScan Event: confirmBindInfo")
            // 跳转完成之后，自行处理销毁页面
            P2M.launcherOf(CommonAccount::class.java).activityOfBindChildInfoActivity
                .launchChannel{ intent ->
                    intent.putExtra("action", it.action)
                    intent.putExtra("secret_str", it.secretStr)
                    // The application context from onCompleted starts this activity rather than
                    // the scanning activity, so it opens in a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }.navigation()
            val action = it.action
            // action为空时结束当前页面
            if (action.isNullOrEmpty()) {
                it.activity?.finish()
            }
        }
        commonScan.p_bindStudentIdCardEvent.observeForever {
            MyDeviceActivity.launch(it.activity)
        }
    }

    private fun registerPushMessageListener() {
        logD("okpush--parent--->register---succed")
        OkayPushManager.registerPushMessageListener(object : OkayPushMessageListener {
            override fun onMessage(context: Context, msg: CustomMessage) {
                // A missing or empty extra field parses to no bean, and the message is ignored.
                val bean = JSON.parseObject(msg.extra, ParentMineMessageCenterPushBean::class.java) ?: return
                logD("okpush--parent-->onMessage----->bean.type=${bean.type}")
                // Type codes other than the two constants below fall through to the empty else
                // branch and are ignored.
                when(bean.type){
                    PUSH_TYPE_STUDENT_CARD_VOICE -> {
                        // A voice push missing cmd, userId, roomId or callId is dropped here;
                        // appId and userSig may still be null and are passed on as they are.
                        val cmd = bean.cmd ?: return
                        val userId = bean.userId ?: return
                        val roomId = bean.roomId ?: return
                        val callId = bean.callId ?: return
                        val appId = bean.appId
                        val userSig = bean.userSig
                        // 处理学生证语音通话
                        if (AndroidUtils.isInMainThread()) {
                            TRTCCalling.sharedInstance(context).onCallCMD(
                                TUIBusinessInfo(1, "学生证"),
                                CallCMD.from(cmd),
                                CallCMD.Data(userId, roomId, callId, 1, appId, userSig)
                            )
                        }else{
                            GlobalScope.launch(Dispatchers.Main) {
                                TRTCCalling.sharedInstance(context).onCallCMD(
                                    TUIBusinessInfo(1, "学生证"),
                                    CallCMD.from(cmd),
                                    CallCMD.Data(userId, roomId, callId, 1, appId, userSig)
                                )
                            }
                        }
                    }
                    PUSH_TYPE_CLASS_APPLY -> {
                        // Class-apply pushes are ignored unless someone is logged in and that
                        // account holds the parent role, so the unread mark never lights for a
                        // logged-out user or another role.
                        if (P2M.eventOf(CommonAccount::class.java).loginStatus.value == LoginStatus.NONE) return

                        if (!P2M.serviceOf(CommonAccount::class.java).hasLoggedRole(Role.PARENT)) return
                        //已进入申请记录或审核记录的本地未读消息标识
                        ParentMineCache.unreadClassApplyArchive.value=1
                    }
                    else -> {}
                }
            }

            override fun onNotifyMessageOpened(context: Context, msg: NotificationMessage) {
                val bean = JSON.parseObject(msg.notificationExtras, ParentMineMessageCenterPushBean::class.java) ?: return

                when(bean.type){
                    // A notification click only needs cmd and callId; the room and user fields are
                    // not read on this path.
                    PUSH_TYPE_STUDENT_CARD_VOICE -> {
                        val cmd = bean.cmd ?: return
                        val callId = bean.callId ?: return
                        if (AndroidUtils.isInMainThread()) {
                            TRTCCalling.sharedInstance(context).processNotificationClick(CallCMD.from(cmd), callId)
                        }else{
                            GlobalScope.launch(Dispatchers.Main) {
                                TRTCCalling.sharedInstance(context).processNotificationClick(CallCMD.from(cmd), callId)
                            }
                        }
                    }
                    PUSH_TYPE_CLASS_APPLY -> {
                        if (P2M.eventOf(CommonAccount::class.java).loginStatus.value == LoginStatus.NONE) return

                        if (!P2M.serviceOf(CommonAccount::class.java).hasLoggedRole(Role.PARENT)) return

                        //已进入申请记录或审核记录的本地未读消息标识
                        ParentMineCache.unreadClassApplyArchive.value=0
                        if (AndroidUtils.isInMainThread()) {
                            // The last recorded activity is preferred as the launch context; the
                            // callback context is used only when no activity is recorded.
                            ParentMyClassRecordListActivity.launch(AppPageRecord.getLastActivity() ?: context)
                        } else{
                            GlobalScope.launch(Dispatchers.Main) {
                                ParentMyClassRecordListActivity.launch(AppPageRecord.getLastActivity() ?: context)
                            }
                        }
                    }
                    else -> {}
                }
            }

            // This context is nullable and not used; only the extras decide what happens.
            override fun onNotifyMessageArrived(
                context: Context?,
                msg: NotificationMessage
            ) {
                val bean = JSON.parseObject(msg.notificationExtras, ParentMineMessageCenterPushBean::class.java) ?: return
                logD("okpush--parent-->onNotifyMessageArrived----->bean.type=${bean.type}")
                when(bean.type){
                    PUSH_TYPE_CLASS_APPLY -> {
                        if (P2M.eventOf(CommonAccount::class.java).loginStatus.value == LoginStatus.NONE) return

                        if (!P2M.serviceOf(CommonAccount::class.java).hasLoggedRole(Role.PARENT)) return

                        //消息到达时候点亮“申请归档标识”
                        ParentMineCache.unreadClassApplyArchive.value=1
                    }
                    else -> {}
                }
            }

        })
    }


    /**
     * Nothing is registered for evaluation; all setup runs in onCompleted.
     */
    override fun onEvaluate(context: Context, taskRegister: TaskRegister) {

    }

    companion object{

        /**
         * push消息类型
         */
        private const val PUSH_TYPE_STUDENT_CARD_VOICE = 1207//学生证语音邀请(建立语音通话)

        /**
         * Push type code for class applications; it drives
         * ParentMineCache.unreadClassApplyArchive.
         */
        private const val PUSH_TYPE_CLASS_APPLY = 1004//班级申请相关push,用于点亮未读申请标识


    }
}
