/*
 * Receives either onGranted or onRefused for one request.
 */
package yzx.util.permission

/**
 * Answer to one permission request.
 */
interface OkayPermissionResult {
    fun onGranted()

    fun onRefused()
}
