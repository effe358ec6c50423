/*
 * Hosts the Flutter "joinclassstudent" page and answers the native calls it makes: opening the
 * scanner, opening native pages by name, and a class-code status update. handleFlutterInvoke
 * returns true for these three methods and passes any other method to the base class. Native
 * navigation reads a pageUrl from the call's map arguments. Opening the record list also zeroes
 * the unread class-apply counter in StudentMineCache.
 */
package com.lorvavik.phone.student.module.mine.ui.activity

import android.app.Activity
import android.content.Intent
import com.lorvavik.phone.app.lib.common.flutter.BaseFlutterActivity
import com.lorvavik.phone.app.lib.common.flutter.OKFlutterPageExtra
import com.lorvavik.phone.common.module.scan.p2m.api.CommonScan
import com.lorvavik.phone.student.module.mine.StudentMineCache
import com.p2m.core.P2M
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class StudentMyClassJoinClassActivity : BaseFlutterActivity() {

    companion object {
        fun launch(act: Activity) {
            val intent = Intent(act, StudentMyClassJoinClassActivity::class.java)
            // The Flutter page to show is passed as an OKFlutterPageExtra under the "f_ext" key.
            intent.putExtra("f_ext", OKFlutterPageExtra("joinclassstudent"))
            act.startActivity(intent)
        }
    }

    /**
     * Returning true marks the call as handled here. None of the three handled branches calls
     * result, so Flutter gets no reply for them.
     */
    override fun handleFlutterInvoke(route: String, activity: Activity, call: MethodCall, result: MethodChannel.Result, channel: MethodChannel): Boolean {
        when (call.method) {
            "jumpScanQRView" -> {
                // This assumes the scan module's service implements CommonScanService; if it
                // doesn't, this throws ClassCastException.
                val moduleService = P2M.serviceOf(CommonScan::class.java)
                moduleService.openCommonScanActivity(activity)
                return true
            }
            "launchAndroidNative" -> {
                launchAndroidNative(activity, call)
                return true
            }
            "updateClearCodeStatus" -> {
                setClassCodeStatus(call)
                return true
            }
        }

        return super.handleFlutterInvoke(route, activity, call, result, channel)
    }

    private fun setClassCodeStatus(method: MethodCall) {
        //todo 更新班级邀请码状态
    }

    private fun launchAndroidNative(activity: Activity, methodCall: MethodCall) {
        // This is an unchecked cast: if the arguments are not a map, this throws
        // ClassCastException.
        val map = methodCall.arguments as Map<*, *>
        // If there is no pageUrl key, nothing is opened and the call still counts as handled.
        if (!map.containsKey("pageUrl")) return

        // A null pageUrl value turns into the string "null" and matches no branch, and any unknown
        // page name is ignored.
        when (map["pageUrl"].toString()) {
            "joinclassconfirmstudent" -> {
                StudentMyClassJoinClassConfirmActivity.launch(activity, map)
            }
            "inclassrecordstudent" -> {
                // Sets the unread class-apply counter to zero before the record list is launched.
                StudentMineCache.unreadClassApplyArchive.value = 0
                StudentMyClassRecordListActivity.launch(activity)
            }
        }
    }
}
