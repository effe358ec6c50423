/*
 * Suspending helpers ask for permissions through one PermissionFragment kept on the activity under
 * a fixed tag. Each call finds or adds that fragment, sets a callback that resumes the waiting
 * coroutine, then starts the request. A newer call replaces the callback of an earlier one still
 * waiting.
 */
package com.lorvavik.jx.core.permission

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

private const val TAG = "Permissions"

// 这是一个在 AppCompatActivity 中申请权限的扩展函数
suspend fun AppCompatActivity.requestPermission(permission: String) =
    requestPermission(arrayOf(permission)).isGranted()

// 这是一个在 AppCompatActivity 中申请权限的扩展函数
suspend fun AppCompatActivity.requestPermission(
    permissions: Array<String>,
): Permission {
    return suspendCancellableCoroutine { cont ->
        createPermissionFragment().apply {
            setPermissionResultCallback {
                // Skips resuming once the coroutine has been cancelled or already resumed.
                if (cont.isActive) {
                    cont.resume(it)
                }
            }
            requestPermissions(permissions)
        }
    }
}

// 这是一个在 AppCompatActivity 中申请特殊权限的扩展函数
suspend fun AppCompatActivity.requestSpecialPermission(
    permission: String,
): Boolean {
    return suspendCancellableCoroutine { cont ->
        createPermissionFragment().apply {
            setSpecialPermissionResultCallback {
                if (cont.isActive) {
                    cont.resume(it)
                }
            }
            requestSpecialPermissions(permission)
        }
    }
}

private fun AppCompatActivity.createPermissionFragment(): PermissionFragment {
    var fragment = supportFragmentManager.findFragmentByTag(TAG) as? PermissionFragment
    if (fragment == null) {
        fragment = PermissionFragment()
        supportFragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
        // Runs the add at once, so the fragment is attached before a request is started on it.
        supportFragmentManager.executePendingTransactions()
    }
    return fragment
}
