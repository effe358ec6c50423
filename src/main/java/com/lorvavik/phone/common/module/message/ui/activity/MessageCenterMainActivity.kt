/*
 * Hosts the Flutter message center main page and answers its method-channel calls. launch starts
 * the activity with an OKFlutterPageExtra stored under "f_ext". handleFlutterInvoke dispatches on
 * the method name. It replies through result for data and notification-state queries, and opens
 * native screens or system settings for the others. Any method it does not recognize goes to the
 * base class.
 */
package com.lorvavik.phone.common.module.message.ui.activity

import android.app.Activity
import android.content.Intent

import androidx.core.app.NotificationManagerCompat

import com.lorvavik.phone.app.lib.common.flutter.BaseFlutterActivity
import com.lorvavik.phone.app.lib.common.flutter.OKFlutterPageExtra
import com.lorvavik.phone.app.lib.common.utils.jumpToAppSystemSetting
import com.lorvavik.phone.common.module.message.utlis.UserInfoHelp

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class MessageCenterMainActivity : BaseFlutterActivity() {
	companion object {
		fun launch(act: Activity) {
			act.startActivity(Intent(act, MessageCenterMainActivity::class.java).also {
				it.putExtra("f_ext", OKFlutterPageExtra("messagecentermain"))
			})
		}
	}

	override fun handleFlutterInvoke(
		route: String,
		activity: Activity,
		call: MethodCall,
		result: MethodChannel.Result,
		channel: MethodChannel
	): Boolean {
		when (call.method) {
			"getMessageCenterMainData" -> {
				// Replies with an empty map, so the Flutter side gets no main-page data from this
				// call.
				result.success(HashMap<String, Any>())
				return true
			}
			"launchAndroidNative" -> {
				launchAndroidNative(activity, call)
				return true
			}
			"getUserInfo" -> {
				getUserInfo(result)
				return true
			}
			"jumpToNotificationSystemSetting" -> {
				activity.jumpToAppSystemSetting()
				return true
			}
			"isSystemEnableNotification" -> {
				val isSystemEnableNotification =
					NotificationManagerCompat.from(activity).areNotificationsEnabled()
				result.success(isSystemEnableNotification)
				return true
			}
		}
		return super.handleFlutterInvoke(route, activity, call, result, channel)
	}

	private fun launchAndroidNative(activity: Activity, methodCall: MethodCall) {
		val params = methodCall.arguments as Map<String, Any?>
		if (!params.containsKey("pageUrl")) {
			return
		}
		// A key that is present with a null value becomes the string "null" and matches no route.
		val pageUrl = params["pageUrl"].toString()
		when (pageUrl) {
			"noticedetail" -> {
				val msgType = params["msgType"] ?: ""
				val msgName = params["msgName"] ?: ""
				MessageCenterDetailActivity.launch(activity, msgType.toString(), msgName.toString())
			}
		}
	}

	private fun getUserInfo(methodResult: MethodChannel.Result) {
		val userInfo = HashMap<String, String>()
		// If getStudentOrParentUid returns null, uid is sent as an empty string.
		userInfo["uid"] = UserInfoHelp.getStudentOrParentUid()?.toString() ?: ""
		methodResult.success(userInfo)
	}
}
