/*
 * Asks the system for one permission on behalf of whoever set RequestPermissioner.grantedResult,
 * reports the answer, then finishes. onCreate reads the request id and the permission from the
 * intent. It answers at once when the permission is missing or already granted; otherwise the
 * system's answer arrives in onRequestPermissionsResult.
 */
package com.lorvavik.lib.im

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle

/**
 * A see-through screen that asks for the one permission named in its intent and hands the answer
 * to [RequestPermissioner.grantedResult], then closes.
 */
class PermissionProxy : Activity() {

    private var requestId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to 0 when absent. The id serves both as the system request code and as the
        // filter in onRequestPermissionsResult.
        requestId = intent.getIntExtra(RequestPermissioner.REQUEST_ID, 0)
        val permission = intent.getStringExtra(RequestPermissioner.REQUEST_PERMISSION)
        if (permission == null) {
            answer(false)
            return
        }
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            answer(true)
            return
        }
        requestPermissions(arrayOf(permission), requestId)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == requestId) {
            // An empty grantResults array counts as refused, as does any result other than
            // PERMISSION_GRANTED.
            answer(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        }
    }

    private fun answer(granted: Boolean) {
        val result = RequestPermissioner.grantedResult
        // Cleared before the callback runs, so each stored result is delivered at most once and
        // nothing is held after finishing.
        RequestPermissioner.grantedResult = null
        if (granted) result?.onGranted() else result?.onRefused()
        finish()
    }
}
