/*
 * Opens the Flutter message-center detail page for one message type and answers its method calls.
 * launch sends the route together with msgType and msgName. The page reads them back through
 * getMessageCenterDetailData and asks for the current user through getUserInfo. Between onCreate
 * and onDestroy, a push listener is registered and methodChannel holds the page's channel.
 */
package com.lorvavik.phone.common.module.message.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.lorvavik.phone.app.lib.common.flutter.BaseFlutterActivity
import com.lorvavik.phone.app.lib.common.flutter.OKFlutterPageExtra
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.push.OkayPushManager
import com.p2m.core.P2M

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Flutter-hosted list of one message type of the message center; new pushes of that center are
 * passed on to the page while it is open.
 */
class MessageCenterDetailActivity : BaseFlutterActivity() {
	companion object {
		private const val KEY_MSG_TYPE = "msgType"
		private const val KEY_MSG_NAME = "msgName"

		fun launch(act: Activity, msgType: String, msgName: String) {
			act.startActivity(Intent(act, MessageCenterDetailActivity::class.java).also {
				it.putExtra(OKFlutterPageExtra.key_extra, OKFlutterPageExtra("messagecenterdetail"))
				it.putExtra(KEY_MSG_TYPE, msgType)
				it.putExtra(KEY_MSG_NAME, msgName)
			})
		}
	}

	/**
	 * The page's channel once created; the push listener calls the page through it.
	 */
	var methodChannel: MethodChannel? = null
		private set

	private val pushMessageListener = MessageCenterDetailActivityPushMessageListenerClosure(this)

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Set before the listener is registered, so a push that arrives right away finds the
		// channel.
		methodChannel = channel
		OkayPushManager.registerPushMessageListener(pushMessageListener)
	}

	override fun onDestroy() {
		// Unregistered before the channel is dropped, so no push is forwarded after this point.
		OkayPushManager.unRegisterPushMessageListener(pushMessageListener)
		methodChannel = null
		super.onDestroy()
	}

	override fun handleFlutterInvoke(
		route: String,
		activity: Activity,
		call: MethodCall,
		result: MethodChannel.Result,
		channel: MethodChannel
	): Boolean {
		when (call.method) {
			"getMessageCenterDetailData" -> {
				val data = HashMap<String, String>()
				// Missing extras are sent as empty strings, never as null.
				data[KEY_MSG_TYPE] = intent.getStringExtra(KEY_MSG_TYPE) ?: ""
				data[KEY_MSG_NAME] = intent.getStringExtra(KEY_MSG_NAME) ?: ""
				result.success(data)
				return true
			}
			"getUserInfo" -> {
				val service = P2M.serviceOf(CommonAccount::class.java)
				// The student is asked first, as in the message center's other user lookups.
				val student = service.getLoggedStudentUserInfoOrNull()
				// The parent is asked only when no student is logged in. With neither, uid becomes
				// an empty string and role is null.
				val parent = if (student == null) service.getLoggedParentUserInfoOrNull() else null
				val uid = student?.let(MessageCenterDetailActivityHandleFlutterInvokeUidClosure)
					?: parent?.let(MessageCenterDetailActivityHandleFlutterInvokeUidClosure2)
				val roleWebSymbol = student?.let(MessageCenterDetailActivityHandleFlutterInvokeRoleWebSymbolClosure)
					?: parent?.let(MessageCenterDetailActivityHandleFlutterInvokeRoleWebSymbolClosure2)
				val userInfo = HashMap<String, Any?>()
				userInfo["uid"] = uid?.toString() ?: ""
				userInfo["role"] = roleWebSymbol
				result.success(userInfo)
				return true
			}
		}
		// Any other method goes to the base activity's handling; returning true marks a call as
		// answered here.
		return super.handleFlutterInvoke(route, activity, call, result, channel)
	}
}
