/*
 * Runs permission requests for its activity and reports results through two callbacks, each
 * replaced by the latest setter call. Normal permissions are requested with code 22 and come back
 * in onRequestPermissionsResult as a Permission map. A special request starts an activity with
 * code 23. When that activity returns, the fragment reads the battery-optimization exemption from
 * PowerManager and reports it as a Boolean.
 */
package com.lorvavik.jx.core.permission

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment

/**
 * 权限请求的片段类。
 */
class PermissionFragment : Fragment() {

    // 权限请求结果的回调函数
    private var permissionsResultCallback: ((Permission) -> Unit)? = null

    // 特殊权限请求结果的回调函数
    private var specialPermissionsResultCallback: ((Boolean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained instance survives configuration changes, so the stored callbacks still
        // receive results that arrive afterwards.
        retainInstance = true
    }

    /**
     * 请求普通权限的方法。
     *
     * @param permissions 需要请求的权限数组。
     */
    internal fun requestPermissions(permissions: Array<String>) {
        requestPermissions(permissions, PERMISSIONS_REQUEST_CODE)
    }

    /**
     * 请求特殊权限的方法。
     *
     * @param permissions 特殊权限的请求动作。
     */
    internal fun requestSpecialPermissions(permissions: String) {
        // 这里处理电池优化权限的请求
        startActivityForResult(Intent(permissions).apply {
            // The given string is the intent action, and this app's package is its data URI.
            data = Uri.parse("package:" + activity?.packageName)
        }, DPERMISSIONS_REQUEST_CODE)
    }

    /**
     * 处理权限请求结果的回调方法。
     *
     * @param requestCode 请求代码。
     * @param permissions 权限数组。
     * @param grantResults 授权结果数组。
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An interrupted request arrives with empty arrays; no callback is made for it.
        if (permissions.isEmpty()) {
            return
        }
        when (requestCode) {
            PERMISSIONS_REQUEST_CODE -> {
                val permission = Permission()
                permissions.forEachIndexed { index, s ->
                    val value = grantResults.getOrNull(index)
                    // A missing result counts as denied: two permissions with one result give
                    // false for the second.
                    permission.put(s, value != null && value == PackageManager.PERMISSION_GRANTED)
                }
                permissionsResultCallback?.invoke(permission)
            }
        }
    }

    /**
     * 设置权限请求结果的回调函数。
     *
     * @param callback 回调函数，当权限请求结果可用时调用。
     */
    fun setPermissionResultCallback(callback: (Permission) -> Unit) {
        permissionsResultCallback = callback
    }

    /**
     * 设置特殊权限请求结果的回调函数。
     *
     * @param callback 回调函数，当特殊权限请求结果可用时调用。
     */
    fun setSpecialPermissionResultCallback(callback: (Boolean) -> Unit) {
        specialPermissionsResultCallback = callback
    }

    /**
     * 活动结果回调方法，用于处理特殊权限请求的结果。
     *
     * @param requestCode 请求代码。
     * @param resultCode 结果代码。
     * @param data 额外数据。
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            DPERMISSIONS_REQUEST_CODE -> {
                // 电池优化请求结果
                val powerManager = (activity?.getSystemService(Context.POWER_SERVICE) as PowerManager?)
                if (powerManager != null) {
                    // The result code is not read; the answer is the current exemption state, so
                    // true means the app is exempt now.
                    val result = powerManager.isIgnoringBatteryOptimizations(activity?.packageName)
                    // No callback is made when no PowerManager is obtained, e.g. while detached
                    // from the activity.
                    specialPermissionsResultCallback?.invoke(result)
                }
            }
        }
    }

    /**
     * Request codes that route results: 22 for normal permissions, 23 for the activity-based
     * special request.
     */
    companion object {
        const val PERMISSIONS_REQUEST_CODE = 22
        const val DPERMISSIONS_REQUEST_CODE = 23
    }
}
