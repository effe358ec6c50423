/*
 * Requests runtime permissions through a headless platform Fragment added to the activity. request
 * keeps only the permissions not yet granted, calls back at once when none remain, and otherwise
 * hands them and the callback to a RequestFragment. That fragment asks in onCreate, collects the
 * denied ones from the result, then removes itself and calls back.
 */
package com.lorvavik.phone.common.android_permission

import android.app.Activity
import android.app.Fragment
import android.content.pm.PackageManager
import android.os.Bundle

/**
 * 运行时权限申请；已全部授予时立即回调
 */
object PermissionRequester {

    private const val TAG_FRAGMENT = "com.lorvavik.phone.common.android_permission.PermissionRequester"

    /**
     * @param callback (是否全部授予, 未授予的权限)
     */
    fun request(activity: Activity, permissions: Array<String>, callback: (Boolean, List<String>) -> Unit) {
        val denied = permissions.filter {
            activity.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED
        }
        if (denied.isEmpty()) {
            callback(true, emptyList())
            return
        }
        val fragment = RequestFragment()
        fragment.permissions = denied.toTypedArray()
        fragment.callback = callback
        // Allowing state loss keeps the commit from throwing after onSaveInstanceState.
        @Suppress("DEPRECATION")
        activity.fragmentManager.beginTransaction().add(fragment, TAG_FRAGMENT).commitAllowingStateLoss()
    }

    fun request(activity: Activity, permission: String, callback: (Boolean, List<String>) -> Unit) =
        request(activity, arrayOf(permission), callback)

    fun requestSinglePermission(activity: Activity, permission: String, callback: (Boolean) -> Unit) =
        request(activity, arrayOf(permission)) { granted, _ -> callback(granted) }

    /**
     * 无界面的Fragment，发起申请并接收结果
     */
    @Suppress("DEPRECATION")
    class RequestFragment : Fragment() {
        /**
         * Plain fields rather than arguments, so both are null in a fragment the system recreates.
         */
        internal var permissions: Array<String>? = null
        internal var callback: ((Boolean, List<String>) -> Unit)? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val permissions = permissions
            // A recreated fragment finishes at once, and since its callback is also null, nothing
            // is called.
            if (permissions == null) {
                finish(false, emptyList())
                return
            }
            requestPermissions(permissions, REQUEST_CODE)
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            // An empty result means the request was interrupted, so everything asked for is
            // reported as denied.
            if (permissions.isEmpty()) {
                finish(false, this.permissions?.toList() ?: emptyList())
                return
            }
            // A missing grant entry counts as denied: with three permissions asked and grants
            // [granted, denied], the second and third are reported.
            val denied = permissions.filterIndexed { index, _ ->
                grantResults.getOrNull(index) != PackageManager.PERMISSION_GRANTED
            }
            finish(denied.isEmpty(), denied)
        }

        private fun finish(granted: Boolean, denied: List<String>) {
            val callback = callback
            // Clearing the callback before invoking it means it runs at most once.
            this.callback = null
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
            callback?.invoke(granted, denied)
        }

        companion object {
            private const val REQUEST_CODE = 0x5052
        }
    }
}
