/*
 * Exposes, as a P2M ApiService, a way to open the common scan screen. The camera permission is
 * requested first, and CommonScanActivity opens with the given action only when it is granted;
 * otherwise a dialog is shown through showNormalDialog. The one-argument overload passes a null
 * action, and test() only shows a long toast.
 */
package com.lorvavik.phone.common.module.scan

import android.Manifest
import android.app.Activity
import android.widget.Toast
import com.lorvavik.phone.common.android.applicationGlobal
import com.lorvavik.phone.common.android_permission.PermissionRequester
import com.lorvavik.phone.common.module.scan.ui.activity.CommonScanActivity
import com.lorvavik.phone.common.module.scan.utils.showNormalDialog
import com.p2m.annotation.module.api.ApiService

@ApiService
class ScanService {

    fun test() {
        Toast.makeText(applicationGlobal, "执行Demo模块服务的test()", Toast.LENGTH_LONG).show()
    }

    fun openCommonScanActivity(activity : Activity, action : String?) {
        // Only the granted flag decides the outcome; the permissions list passed to the callback
        // is not read.
        PermissionRequester.request(activity, arrayOf(Manifest.permission.CAMERA)) { granted, permissions ->
            if (granted) {
                CommonScanActivity.openThis(activity, action)
            } else {
                activity.showNormalDialog()
            }
        }
    }

    fun openCommonScanActivity(activity : Activity) {
        openCommonScanActivity(activity, null)
    }

}
