/*
 * Runs one system permission prompt for the id and permission in its intent, then finishes without
 * animation. It reports the outcome through OkayPermission.deliver. answer and onDestroy share the
 * answered flag, so a result, a missing permission and a close without an answer each lead to a
 * single report.
 */
package yzx.util.permission

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle

/**
 * The see-through screen that asks the system for one permission for OkayPermission and closes
 * with the answer.
 */
class OkayPermissionActivity : Activity() {

    companion object {
        const val EXTRA_ID = "okay_permission_id"
        const val EXTRA_PERMISSION = "okay_permission"
        private const val REQUEST_CODE = 0x0F01
    }

    private var id = 0
    private var answered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        id = intent.getIntExtra(EXTRA_ID, 0)
        val permission = intent.getStringExtra(EXTRA_PERMISSION)
        if (permission == null) {
            answer(false)
            return
        }
        // Asks only on first creation, so a recreated screen waits for the pending prompt instead
        // of showing a second one.
        if (savedInstanceState == null) {
            requestPermissions(arrayOf(permission), REQUEST_CODE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE) {
            // An empty grantResults, as when the prompt is interrupted, counts as refused: all()
            // alone would be true for an empty array.
            answer(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
        }
    }

    private fun answer(granted: Boolean) {
        // finish still runs when an answer was already given, so a repeated call closes the screen
        // without reporting twice.
        if (!answered) {
            answered = true
            OkayPermission.deliver(id, granted)
        }
        finish()
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        // closed without an answer (back key, system kill): the request counts as refused
        if (!answered && isFinishing) {
            answered = true
            OkayPermission.deliver(id, false)
        }
        super.onDestroy()
    }
}
