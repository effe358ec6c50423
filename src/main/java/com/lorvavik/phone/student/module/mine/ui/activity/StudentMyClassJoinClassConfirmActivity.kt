/*
 * Hosts the Flutter "joinclassconfirmstudent" page, which launch opens with the classInfo taken
 * from the caller's map. The page can ask for the current student's uid and name, and the reply
 * arrives through result. The page can also close itself on a back event or open the class record
 * list by pageUrl. Methods not handled here are passed to BaseFlutterActivity.
 */
package com.lorvavik.phone.student.module.mine.ui.activity

import android.app.Activity
import android.content.Intent
import com.lorvavik.phone.app.lib.common.flutter.BaseFlutterActivity
import com.lorvavik.phone.app.lib.common.flutter.OKFlutterPageExtra
import com.lorvavik.phone.student.module.mine.StudentMineCache
import com.lorvavik.phone.student.module.mine.utils.UserInfoHelp
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class StudentMyClassJoinClassConfirmActivity : BaseFlutterActivity() {

    companion object {
        fun launch(act: Activity, params: Map<*, *>) {
            val intent = Intent(act, StudentMyClassJoinClassConfirmActivity::class.java)
            intent.putExtra("f_ext", OKFlutterPageExtra("joinclassconfirmstudent"))
            // classInfo is always stored as a string. If the key is missing or its value is null,
            // the extra holds "null" instead of being absent.
            intent.putExtra("classInfo", params["classInfo"].toString())
            act.startActivity(intent)
        }
    }

    override fun handleFlutterInvoke(route: String, activity: Activity, call: MethodCall, result: MethodChannel.Result, channel: MethodChannel): Boolean {
        when (call.method) {
            "getStudentInfo" -> {
                // This is the only handled branch that replies to Flutter through result.
                getStudentInfo(result)
                return true
            }
            "launchAndroidNative" -> {
                launchAndroidNative(activity, call)
                return true
            }
            "classConfirmBackEvent" -> {
                doConfirmBackEvent(activity)
                return true
            }
        }
        return super.handleFlutterInvoke(route, activity, call, result, channel)
    }

    private fun getStudentInfo(methodResult: MethodChannel.Result) {
        val map = hashMapOf<String, String>()
        // A missing user or missing field becomes an empty string, so the reply always has both
        // keys. For example, with no student info the reply is uid "" and name "".
        map["uid"] = UserInfoHelp.studentUserInfo?.uid?.toString() ?: ""
        map["name"] = UserInfoHelp.studentUserInfo?.name ?: ""
        methodResult.success(map)
    }

    private fun doConfirmBackEvent(activity: Activity) {
        // Closes the activity that was passed in, in response to the Flutter back event.
        activity.finish()
    }

    private fun launchAndroidNative(activity: Activity, methodCall: MethodCall) {
        // This is an unchecked cast: if the arguments are not a map, this throws
        // ClassCastException.
        val map = methodCall.arguments as Map<*, *>
        if (!map.containsKey("pageUrl")) return
        // Only "inclassrecordstudent" is recognised here. Any other pageUrl, including a null
        // value read as "null", does nothing.
        when (map["pageUrl"].toString()) {
            "inclassrecordstudent" -> {
                // Zeroes the shared unread class-apply counter before the record list is launched,
                // the same as on the join page.
                StudentMineCache.unreadClassApplyArchive.value = 0
                StudentMyClassRecordListActivity.launch(activity)
            }
        }
    }
}
