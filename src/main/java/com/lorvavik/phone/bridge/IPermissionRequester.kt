/*
 * Requests a permission for an activity and passes whether it was granted to cb.
 */
package com.lorvavik.phone.bridge

import android.app.Activity

interface IPermissionRequester {
    fun request(activity: Activity, permission: String, cb: ((isGranted: Boolean) -> Unit))
}
