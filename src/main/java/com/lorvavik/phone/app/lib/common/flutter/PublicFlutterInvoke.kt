/*
 * Answers Flutter method-channel calls that every Flutter page shares, such as toasts, loading
 * dialogs, logout, navigation pop, HTTP headers, base URL and per-route intent parameters.
 * handleFlutterInvoke dispatches on call.method and returns true when the method was one of its
 * names, and false for any other so it goes unhandled here. Loading dialogs are shared state held
 * per Activity in dialogMap, so showLoading must run before hideLoading has anything to dismiss.
 * Parameter replies are built as HashMaps and sent through result.success.
 */
package com.lorvavik.phone.app.lib.common.flutter

import android.app.Activity
import com.lorvavik.jx.module.hostsetting.FlutterDelegateInfo
import com.lorvavik.okayapp_lib_http.http.utils.AppRequestId
import com.lorvavik.phone.app.lib.common.OkayUrls
import com.lorvavik.phone.app.lib.common.account.AccountBridge
import com.lorvavik.phone.app.lib.common.dialog.OKLoadingDialog
import com.lorvavik.phone.app.lib.common.http.HttpWrapper
import com.lorvavik.phone.app.lib.common.http.RequestParams
import com.lorvavik.phone.app.lib.common.init.LibCommonInit
import com.lorvavik.phone.app.lib.common.utils.UIUtils
import com.lorvavik.phone.common.widgets.toast.toast
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * 公共的FlutterInvoke处理
 */
object PublicFlutterInvoke : FlutterInvoke {

    /**
     * Fire-and-forget branches run their action and then use the private plus operator to yield
     * true, for example "toast" shows the argument text (or an empty string) and returns true.
     * Branches that need a reply return their helper's Boolean directly.
     */
    override fun handleFlutterInvoke(route: String, activity: Activity, call: MethodCall, result: MethodChannel.Result, channel: MethodChannel): Boolean = run {
        when (call.method) {
            "showNetErrorToast" -> {
                (call.arguments?.toString() ?: UIUtils.getNetUnknownMessage()).toast() + true
            }
            "toast" -> {
                (call.arguments?.toString() ?: "").toast() + true
            }
            "getDictParm" -> getDictParm(route, activity, call, result) + true
            "showLoading" -> showLoading(activity) + true
            "hideLoading" -> hideLoading(activity) + true
            //退出
            "loginReplaced" -> AccountBridge.accountDisplacement(call.arguments?.toString()) + true
            "logout" -> AccountBridge.tokenInvalid(call.arguments?.toString()) + true
            "navigationPop" -> activity.finish() + true
            "getCommonHttpHeaderParams" -> getCommonHeaderParams(result)
            "getBaseUrl" -> getConfig(result)
            //获取公共参数
            "getPublicParams" -> getPublicParams(result)
            else -> false
        }
    }

    /**
     * Copies every key of a fresh RequestParams as a string value, then adds the token, or an
     * empty string when no token exists, and a new request id.
     */
    private fun getPublicParams(methodResult: MethodChannel.Result): Boolean {
        val map = hashMapOf<String, Any>()
        val headParams = RequestParams()
        for (key in headParams.keys()) {
            map[key] = headParams.get(key).toString()
        }

        map["token"] = AccountBridge.getToken() ?: ""
        map.put("requestid", AppRequestId.genRequestId("43"))
        methodResult.success(map)

        return true
    }

    private fun getConfig(methodResult: MethodChannel.Result): Boolean {
        val map = hashMapOf<String, Any>()
        map["baseUrl"] = OkayUrls.getBaseHost() ?: ""
        // clientIp is only taken from FlutterDelegateInfo in debug builds; release builds always
        // send an empty string.
        if (LibCommonInit.isDebug) {
            // If reading FlutterDelegateInfo throws, the error is swallowed and the map is sent
            // with baseUrl only, without a clientIp key.
            runCatching {
                val ip = FlutterDelegateInfo.IP
                if (ip.isNullOrEmpty() || FlutterDelegateInfo.Port.isNullOrEmpty()) {
                    map["clientIp"] = ""
                } else {
                    map["clientIp"] = (FlutterDelegateInfo.IP + ":" + FlutterDelegateInfo.Port)
                        .takeIf { it != ":" } ?: ""
                }
            }
        } else {
            map["clientIp"] = ""
        }

        methodResult.success(map)
        return true
    }

    /**
     * 弹窗管理
     */
    private val dialogMap = WeakHashMap<Activity, WeakReference<OKLoadingDialog>>()

    //显示Loading
    private fun showLoading(act: Activity) {
        // Reuses the Activity's existing dialog when it is still reachable, so repeated
        // showLoading calls show one dialog, not a stack of them.
        var dialog = dialogMap[act]?.get()
        if (dialog == null) {
            dialog = OKLoadingDialog(act)
            dialogMap[act] = WeakReference(dialog)
        }
        dialog.show()
    }

    //隐藏Loading
    private fun hideLoading(act: Activity) {
        // No-op when no dialog was shown for this Activity or it has been collected.
        dialogMap[act]?.get()?.run {
            dismiss()
        }
    }

    // 获取自定义参数
    private fun getDictParm(
        route: String,
        activity: Activity,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) = when (route) {
        //加入班级确认
        "joinclassconfirm" -> {
            val classInfo = activity.intent.getStringExtra("classInfo")
            val map = hashMapOf<String, Any>()
            map["classInfo"] = classInfo ?: ""
            methodResult.success(map)
        }

        //加入班级确认学生
        "joinclassconfirmstudent" -> {
            val classInfo = activity.intent.getStringExtra("classInfo")
            val map = hashMapOf<String, Any>()
            map["classInfo"] = classInfo ?: ""
            methodResult.success(map)
        }
        //老师端班级首页
        "mine_student_class_page_teacher" -> {
            val type = activity.intent.getStringExtra("type")
            val map = hashMapOf<String, Any>()
            map["type"] = type ?: ""
            methodResult.success(map)
        }
        //新增学生页面
        "add_student_page_teacher" -> {
            val type = activity.intent.getStringExtra("type")
            val classId = activity.intent.getIntExtra("classId", 0)
            val classCode = activity.intent.getStringExtra("classCode")
            val map = hashMapOf<String, Any>()
            map["type"] = type ?: ""
            map["classId"] = classId ?: 0
            map["classCode"] = classCode ?: ""
            methodResult.success(map)
        }
        //从其他页面加入我的学生页面
        "addstudent_from_other_page_teacher" -> {
            val classId = activity.intent.getIntExtra("classId", 0)
            val map = hashMapOf<String, Any>()
            map["classId"] = classId ?: 0
            methodResult.success(map)
        }
        //消息中心
        "messagecentermain" -> {
            // Values may be null here because the map type is Any?, so absent extras reach Flutter
            // as null instead of "".
            val map = hashMapOf<String, Any?>()
            map["msgType"] = activity.intent.getStringExtra("kmclt")
            map["msgName"] = activity.intent.getStringExtra("kmcln")
            methodResult.success(map)
        }
        //公告详情
        "noticedetail" -> {
            val map = hashMapOf<String, Any?>()
            map["msgType"] = activity.intent.getStringExtra("kmclt")
            map["msgName"] = activity.intent.getStringExtra("kmcln")
            methodResult.success(map)
        }
        //关于我们
        "aboutme" -> {
            val map = hashMapOf<String, Any?>()
            map["updateState"] = activity.intent.getStringExtra("updateState")
            methodResult.success(map)
        }
        //我的学生列表
        "mine_student_class_detail_page_teacher" -> {
            val type = activity.intent.getStringExtra("type")
            val classId = activity.intent.getIntExtra("classId", 0)
            val className = activity.intent.getStringExtra("className")
            val map = hashMapOf<String, Any>()
            map["type"] = type ?: ""
            map["classId"] = classId ?: 0
            map["className"] = className ?: ""
            methodResult.success(map)
        }
        //我的学生分组详情页
        "mystudent_groupdetail_page_teacher" -> {
            val groupName = activity.intent.getStringExtra("groupName")
            val groupId = activity.intent.getIntExtra("groupId", 0)
            val map = hashMapOf<String, Any?>()
            // groupId defaults to 0 when absent, while groupName may be null.
            map["groupId"] = groupId
            map["groupName"] = groupName
            methodResult.success(map)
        }
        else -> methodResult.success(hashMapOf<String, Any>())
    }

    private fun getCommonHeaderParams(methodResult: MethodChannel.Result): Boolean {
        methodResult.success(HttpWrapper.getCommonHeadMap())
        return true
    }

    // 执行完前面的操作后返回指定的结果
    private operator fun Any.plus(r: Boolean): Boolean = r
}
