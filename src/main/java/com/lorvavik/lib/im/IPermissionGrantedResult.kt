/*
 * Callback pair for a permission request; PermissionProxy calls exactly one of them, at most once
 * per request.
 */
package com.lorvavik.lib.im

/**
 * The answer to one permission asked through [RequestPermissioner].
 */
interface IPermissionGrantedResult {
    fun onGranted()

    fun onRefused()
}
