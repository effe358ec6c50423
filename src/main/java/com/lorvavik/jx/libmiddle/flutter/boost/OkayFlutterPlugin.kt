package com.lorvavik.jx.libmiddle.flutter.boost

import android.app.Activity
import androidx.core.app.NotificationManagerCompat
import com.idlefish.flutterboost.FlutterBoost
import com.lorvavik.android.okrouter.api.OkRouter
import com.lorvavik.jx.core.utils.AppManager
import com.lorvavik.jx.core.utils.AppUtil
import com.lorvavik.jx.core.widget.dialog.ToastUtils
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.common.utils.AppBus
import com.lorvavik.jx.libmiddle.common.utils.CloudClassroomUtil
import com.lorvavik.jx.libmiddle.common.utils.CommonUtils
import com.lorvavik.jx.libmiddle.common.utils.NotificationCreateUtil
import com.lorvavik.jx.libmiddle.common.utils.StringUtils
import com.lorvavik.jx.libmiddle.config.MessageUnreadStore
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.jx.libmiddle.controller.JumpActivityController
import com.lorvavik.jx.libmiddle.eventdata.ClearClassCodeEvent
import com.lorvavik.jx.libmiddle.flutter.FlutterUserinfoUtil
import com.lorvavik.jx.libmiddle.fragments.beans.RequestParams
import com.lorvavik.jx.libmiddle.jpush.MessageCenterNew
import com.lorvavik.jx.libmiddle.update.UpdateAppManger
import com.lorvavik.jx.libmiddle.web.OkayWebUtil
import com.lorvavik.okayapp_lib_http.http.utils.AppRequestId
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

/**
 * Bridge between native code and Flutter on a single method channel; each method name is handled
 * in methodRoute, and an unknown name falls through the when and never answers.
 */
object OkayFlutterPlugin {

    private lateinit var channel : MethodChannel

    fun channel(): MethodChannel = channel

    fun registerPlugin(r : PluginRegistry) {
        // Must run before channel() is used or "saveMessageCenterNews" is handled, because the
        // lateinit property throws until it is assigned here.
        channel = MethodChannel(r.registrarFor("okay").messenger(), "Flutter:methodChannel")

        // Every call is routed with whichever activity FlutterBoost reports as current, so
        // navigation starts from the page on top.
        channel.setMethodCallHandler { methodCall, result ->
            val context = FlutterBoost.singleton().currentActivity()
            methodRoute(context, methodCall, result)
        }
    }

    fun methodRoute(activity: Activity, method : MethodCall, result : MethodChannel.Result) {
        when (method.method) {
            "getPublicParams" -> {//获取公共参数
                val receiver = HashMap<String, String>()
                var requestParams = RequestParams()
                requestParams.keys().forEach {
                    // The common request parameters are sent as strings, and the token, uid and
                    // request id below overwrite any keys with the same names.
                    receiver[it] = requestParams.get(it).toString()
                }
                receiver["token"] = OkayUser.getInstance().token
                receiver["uid"] = OkayUser.getInstance().userId
                receiver["requestid"] = AppRequestId.genRequestId("07")
                result.success(receiver)
            }
            "getStudentId" -> {//获取孩子id
                result.success(OkayUser.getInstance().childs.let {
                    // Only the first child is reported; with no children, or a null first entry,
                    // an empty string is sent.
                    if (null != it && it.size > 0) {
                        val childInfo = it.get(0)
                        if (childInfo != null) {
                            val chidId: String = childInfo.childid
                            chidId
                        } else {
                            ""
                        }
                    } else {
                        ""
                    }
                })
            }
            "getUserInfo" -> {//OkayUser与flutter转换

                result.success(
                    FlutterUserinfoUtil.getInstance().getFlutterUserInfo()
                )

            }
            "msgNotifyStateChange" -> {//通知是否打开状态改变
                // Several branches, such as this one, never call result, so a Dart caller awaiting
                // the reply gets no answer.
                val arguments = method.arguments as Map<*, *>
                // Both casts throw if Flutter sends a missing or non-integer type or state.
                val type = arguments["type"] as Int
                val state = arguments["state"] as Int

                NotificationCreateUtil.exchangeState(type, state)
            }
            "isSystemEnableNotification" -> {//系统通知是否打开
                val isNotication = NotificationManagerCompat.from(activity).areNotificationsEnabled()

                result.success(isNotication)
            }
            "jumpToNotificationSystemSetting" -> {//跳转至系统通知设置界面
                AppUtil.jumpToAppSystemSetting()
            }
            "upgradeVersion" -> {
                // Repeated taps within the double-click window start only one update.
                if (!CommonUtils.isDoubleClick()) { // 防止同一个按钮多次点击
                    UpdateAppManger.getAppManager().updateApk(activity)
                }
            }
            "showNetErrorToast" -> {//使用公共toast
                ToastUtils.showNetworkError()
            }
            "pushCustomerServicePage" -> {//打开客服页面
                JumpActivityController.getInstance().goToCustomerActivity(activity)
            }
            "getBaseUrl" -> {//传递至flutter
                var receiver = HashMap<String, String>()
                receiver["baseUrl"] = Urls.BASE_URL
                receiver["mallBaseUrl"] = Urls.BASE_OKAY_SHOP
                result.success(receiver)
            }
            "jumpToWebView" -> {//跳转至原生H5
                var keys = method.arguments as Map<*, *>
                var url = keys["loadUrl"]?.toString()
                // A missing hideTitleBar counts as false, so the title bar is shown.
                var hideTitleBar = (keys["hideTitleBar"] ?: false) as Boolean
                // With no loadUrl the call is ignored.
                if (url != null) {
                    OkayWebUtil.openWebActivity(activity, url, "", null, hideTitleBar)
                }
            }
            "jumpToCloudClassRoomStore" -> {//跳转至云课堂
                activity?.run {
                    if (!isFinishing && !isDestroyed) {
                        //如果没有安装对应app，再跳转到h5页面
                        if (!CloudClassroomUtil.openDestineApp(activity, CloudClassroomUtil.XDFAPP_PACKAGE_NAME)) {
                            CloudClassroomUtil.openExternalWebactivity(activity, CloudClassroomUtil.XDFAPP_URL)
                        }
                    }
                }
            }
            "callCustomerServicePhone" -> {//拨打客服电话
                JumpActivityController.getInstance().goToCustomerActivity(activity)
            }
            "jumpToObservatoryDetail" -> {//跳转至观点详情
                runCatching {
                    // The !! calls and the Number cast throw on a missing or mistyped argument;
                    // runCatching swallows that, so the call does nothing. A talk_id of 12.0
                    // reaches the page as "12".
                    JumpActivityController.getInstance().goToObservatoryDetailActivity(activity, method.argument<Number>("talk_id")!!.toInt().toString(), method.argument<String>("talk_title")!!)
                }
            }
            "getMessageCenterMainData", "" -> {//获取消息中心主页的状态
                var list = MessageUnreadStore.Notification.handleConvert()

                var map = HashMap<String, Int>()
                list.forEach {
                    // The !! calls throw if a converted entry has a null type or unread, and then
                    // no result is sent for the call.
                    map.set(it.type!!, it.unread!!.toInt())

                }
                result.success(map)
            }
            "saveMessageCenterNews" -> {//保存消息中心状态
                method.arguments?.let {
                    MessageUnreadStore.Notification.clearUnread(it.toString())
                    MessageCenterNew.notifyMessageCenterBellState()

                    // The key that was cleared is echoed back to Flutter so the page can refresh
                    // its unread state.
                    channel.invokeMethod("onUnreadClear", it.toString())
                }
            }
            "clearClassCode" -> {//清空班级邀请码
                AppBus.getInstance().post(ClearClassCodeEvent())
            }
            "repeatRelationChild" -> {//重复绑定学生
                JumpActivityController.getInstance().goToRepeatRelationActivity(activity)
            }
            "getOpenPreString" -> {//计算文本截取及是否显示展开
                var keys = method.arguments as Map<*, *>
                var width = keys["width"]?.toString()
                var content = keys["content"]?.toString()
                var size = keys["fontsize"]?.toString()
                var maxline = keys["linecount"]?.toString()

                var resultList = StringUtils.getCalcuteList(width, content, size, maxline)
                var receiver = HashMap<String, String>()
                // Index 0 tells whether to show the expand control and index 1 is the cut text, so
                // getCalcuteList must return at least two entries.
                receiver["showopen"] = resultList[0]
                receiver["content"] = resultList[1]
                result.success(receiver)
            }
            "getDictParm" -> {//获取路由传参
                // Which extras are sent depends on the route the page was opened with; an
                // unmatched route gets an empty map.
                var route = activity.intent.getStringExtra("route")
                var receiver = HashMap<String, String>()
                if (route == "messagesetting") {
                    receiver["messageType"] = activity.intent.getStringExtra("messageType")
                    receiver["title"] = activity.intent.getStringExtra("title")

                } else if (route == "writeback") {
                    receiver["talkid"] = activity.intent.getStringExtra("talkid")
                } else if (route == "noticedetail" || route == "messagecentermain") {
                    receiver["msgType"] = activity.intent.getStringExtra("kmclt")
                    receiver["msgName"] = activity.intent.getStringExtra("kmcln")
                } else if (route == "aboutme") {
                    receiver["updateState"] = activity.intent.getStringExtra("updateState")
                } else if (route == "joinclassconfirm") {
                    receiver["classInfo"] = activity.intent.getStringExtra("classInfo")
                }

                result.success(receiver)
            }
            //回到班级邀请码页面
            "backToInClass" ->{
                // If JoinClassActivity is still in the stack the app routes back to the class code
                // page; otherwise only the current page is closed.
                if (AppManager.getAppManager().isHaveActivity("JoinClassActivity")){
                    OkRouter.getInstance().build("/parents/classcodejoinclass").navigation(activity)
                }else{
                    activity.finish()
                }

            }
            "navigationPop" ->{//关闭页面
                activity.finish()
            }
        }
    }

}
