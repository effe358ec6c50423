/*
 * Forwards custom push messages to the Flutter side of a message center detail activity, and
 * ignores notification arrival and opening. onMessage parses the extra JSON into a MessagePushBean
 * and keeps only types 1000 and 1004 that have a non-null msgType. It skips the message when the
 * account login status is NONE. The msgType string is then sent on the main thread through the
 * activity's method channel as onNewMessageReceived, and nothing is sent if that channel is null.
 */
package com.lorvavik.phone.common.module.message.ui.activity

import android.content.Context

import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage

import com.alibaba.fastjson.JSON
import com.lorvavik.phone.common.module.account.data.event.LoginStatus
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountEvent
import com.lorvavik.phone.common.module.magiccamera.data.bean.MessagePushBean
import com.lorvavik.phone.common.push.OkayPushMessageListener
import com.lorvavik.phone.common.utils.AndroidUtils
import com.p2m.core.P2M

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MessageCenterDetailActivityPushMessageListenerClosure(
	private val activity: MessageCenterDetailActivity,
) :
	OkayPushMessageListener {
	override fun onNotifyMessageOpened(context: Context, msg: NotificationMessage) {
	}

	override fun onNotifyMessageArrived(context: Context?, msg: NotificationMessage) {
	}

	override fun onMessage(context: Context, msg: CustomMessage) {
		// A missing or malformed extra payload is ignored.
		val bean = try {
			JSON.parseObject(msg.extra, MessagePushBean::class.java)
		} catch (e: Exception) {
			null
		} ?: return

		if (bean.type == 1000 || bean.type == 1004) {
			val msgTypeStr = bean.msgType

			if (msgTypeStr != null) {
				//未登录不处理
				val loginStatus = P2M.eventOf(CommonAccount::class.java).loginStatus.value
				if (loginStatus != LoginStatus.NONE) {
					// Flutter method channels must be called on the platform main thread, so
					// callers on other threads hop to Dispatchers.Main through GlobalScope.
					if (AndroidUtils.isInMainThread()) {
						activity.methodChannel?.invokeMethod("onNewMessageReceived", msgTypeStr)
					} else {
						GlobalScope.launch(Dispatchers.Main) {
							activity.methodChannel?.invokeMethod("onNewMessageReceived",
								msgTypeStr)
						}
					}
				}
			}
		}
	}
}
