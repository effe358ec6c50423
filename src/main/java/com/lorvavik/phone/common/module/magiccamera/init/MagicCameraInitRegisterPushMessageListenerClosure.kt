/*
 * Routes push payloads, parsed as JSON into MessagePushBean, to OCR features according to the
 * bean's type code. Silent custom messages pass ids to OCRApi.commonEventHelper, and they run on
 * the main thread, either directly or through a coroutine on Dispatchers.Main. Tapped
 * notifications open an OCR screen through the current user's student or parent handler. Arrived
 * notifications are ignored. A payload that parses to null, or whose type matches none of the
 * three codes, does nothing.
 */
package com.lorvavik.phone.common.module.magiccamera.init

import android.content.Context

import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage

import com.alibaba.fastjson.JSON
import com.lorvavik.jx.ocr.view.OcrCameraActivity
import com.lorvavik.jx.ocr.view.OcrClapRecordDetailActivity
import com.lorvavik.jx.ocr.view.entry.OcrEntryPage
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountApi
import com.lorvavik.phone.common.module.magiccamera.data.bean.MessagePushBean
import com.lorvavik.phone.common.push.OkayPushMessageListener
import com.lorvavik.phone.common.utils.AndroidUtils
import com.lorvavik.phone.common.utils.AppPageRecord
import com.lorvavik.phone.ocr.api.OCRApi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MagicCameraInitRegisterPushMessageListenerClosure internal constructor(private val commonAccountApi: CommonAccountApi) :
    OkayPushMessageListener {

    /**
     * Both handlers compare MessagePushBean.type against these three codes; any other type falls
     * through the when and is ignored.
     */
    private val TYPE_INSTRUCTION_ANALYSIS_SPACE = 1204
    private val TYPE_INSTRUCTION_PUSH_SPACE = 1205
    private val TYPE_CLAP_PUSH_ANALYSIS = 1206

    /**
     * 自定义消息推送：当消息为静默消息的时候，走这里
     */
    override fun onMessage(context: Context, msg: CustomMessage) {
        // The silent payload is read from msg.extra; a null parse result ends handling.
        val messagePushObj =
            JSON.parseObject(msg.extra, MessagePushBean::class.java) ?: return
        when (messagePushObj.type) {
            TYPE_INSTRUCTION_ANALYSIS_SPACE -> {
                // Missing ids default to 0L here and are still passed on, whereas the
                // opened-notification path returns when either id is null.
                val instructionId = messagePushObj.instructionId ?: 0L
                val picId = messagePushObj.picId ?: 0L
                // On the main thread the helper is called directly; otherwise a block built from
                // the same ids is launched in GlobalScope on Dispatchers.Main, which is not tied
                // to any lifecycle.
                if (AndroidUtils.isInMainThread()) {
                    OCRApi.commonEventHelper.notifyJKResult(instructionId, picId)
                } else {
                    GlobalScope.launch(
                        Dispatchers.Main,
                        block = MagicCameraInitRegisterPushMessageListenerOnMessageInlinedRunOnMainClosure1x1(instructionId, picId)
                    )
                }
            }

            TYPE_INSTRUCTION_PUSH_SPACE -> {
                if (AndroidUtils.isInMainThread()) {
                    OCRApi.commonEventHelper.notifyNewJKPush()
                } else {
                    GlobalScope.launch(
                        Dispatchers.Main,
                        block = MagicCameraInitRegisterPushMessageListenerOnMessageInlinedRunOnMainClosure1x2()
                    )
                }
            }
            // 拍照听写 分析完成
            TYPE_CLAP_PUSH_ANALYSIS -> {
                // Without a picId nothing is notified; this check is what makes the later !!
                // assertions hold.
                if (null != messagePushObj.picId) {
                    val picId = messagePushObj.picId
                    if (AndroidUtils.isInMainThread()) {
                        OCRApi.commonEventHelper.notifyClapResult(picId!!)
                    } else {
                        GlobalScope.launch(
                            Dispatchers.Main,
                            block = MagicCameraInitRegisterPushMessageListenerOnMessageInlinedRunOnMainClosure1x3(picId!!)
                        )
                    }
                }
            }
        }
    }

    /**
     * 自定义消息推送：当消息为通知消息的时候，走这里
     */
    override fun onNotifyMessageArrived(context: Context?, msg: NotificationMessage) {}

    /**
     * 自定义消息推送：用来处理通知消息的点击事件
     */
    override fun onNotifyMessageOpened(context: Context, msg: NotificationMessage) {
        // Tapped notifications carry their payload in notificationExtras instead of extra; a null
        // parse result ends handling.
        val messagePushObj =
            JSON.parseObject(msg.notificationExtras, MessagePushBean::class.java) ?: return
        AppPageRecord.all.isEmpty()
        when (messagePushObj.type) {
            TYPE_INSTRUCTION_ANALYSIS_SPACE -> {
                // Both ids are required; if either one is missing, nothing is opened.
                val PicId = messagePushObj.picId ?: return
                val instructionId = messagePushObj.instructionId ?: return
                // If no user info is loaded, nothing opens; otherwise onStudentRequire and
                // onParent each receive a handler built from the context and ids.
                commonAccountApi.event.userInfo.value?.let {
                    it.onStudentRequire(
                        MagicCameraInitRegisterPushMessageListenerOnNotifyMessageOpenedClosure1x1(context, instructionId, PicId)
                    ).onParent(
                        MagicCameraInitRegisterPushMessageListenerOnNotifyMessageOpenedClosure1x2(context, instructionId, PicId)
                    )
                }
            }
            TYPE_INSTRUCTION_PUSH_SPACE -> {
                commonAccountApi.event.userInfo.value?.let {
                    it.onStudentRequire(
                        MagicCameraInitRegisterPushMessageListenerOnNotifyMessageOpenedClosure1x3(context)
                    ).onParent {
                        // When childUid is null, no screen is opened; the activity starts from the
                        // last recorded activity, or from the callback context if none is
                        // recorded.
                        if (it.childUid == null) return@onParent
                        OcrCameraActivity.launch(
                            AppPageRecord.lastActivity ?: context,
                            OcrEntryPage.Index.INDEX_JK
                        )
                    }
                }

            }
            TYPE_CLAP_PUSH_ANALYSIS -> {
                val picId = messagePushObj.picId ?: return
                commonAccountApi.event.userInfo.value?.let {
                    // The student and parent handlers open the same record detail for picId; only
                    // the parent one also requires a childUid.
                    it.onStudentRequire {
                        OcrClapRecordDetailActivity.launcherActivityFromPush(
                            AppPageRecord.lastActivity ?: context,
                            picId
                        )
                    }.onParent {
                        if (it.childUid == null) return@onParent
                        OcrClapRecordDetailActivity.launcherActivityFromPush(
                            AppPageRecord.lastActivity ?: context,
                            picId
                        )
                    }
                }
            }
        }
    }
}
