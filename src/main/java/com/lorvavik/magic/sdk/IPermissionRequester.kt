/*
 * Requests permission p for an Activity and reports the Boolean outcome through cb.
 */
package com.lorvavik.magic.sdk

import android.app.Activity

/**
 * 请求权限
 */
interface IPermissionRequester {

    fun request(activity: Activity, p: String, cb: ((Boolean) -> Unit))
}
