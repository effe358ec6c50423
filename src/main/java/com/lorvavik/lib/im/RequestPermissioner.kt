/*
 * Starts a permission request by keeping the caller's callback in a shared field and launching
 * PermissionProxy with the permission name and request id as intent extras.
 */
package com.lorvavik.lib.im

import android.content.Context
import android.content.Intent

/**
 * @Description 申请权限
 */
object RequestPermissioner {
    var REQUEST_ID = "request_id"
        private set
    var REQUEST_PERMISSION = "request_permission"
        private set

    fun startRequest(
        permission: String,
        requestId: Int,
        grantedResult: IPermissionGrantedResult,
        context: Context
    ) {
        // Set before startActivity; a later call overwrites it, so only the most recent request's
        // callback is held.
        RequestPermissioner.grantedResult = grantedResult
        val intent = Intent(context, PermissionProxy::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra(REQUEST_ID, requestId)
        intent.putExtra(REQUEST_PERMISSION, permission)
        context.startActivity(intent)

    }

    var grantedResult: IPermissionGrantedResult? = null
}
