/*
 * Keeps a table of waiting results keyed by request id. requestPermission answers at once when the
 * permission is already held. Otherwise it stores the result under a new id and starts
 * OkayPermissionActivity with that id and the permission, with no animation. The activity later
 * calls deliver, which takes the result out and calls it.
 */
package yzx.util.permission

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Asks for one runtime permission: granted at once when the app holds it, otherwise the system
 * asks the user through a see-through screen, and the answer comes back to the result.
 */
object OkayPermission {

    /**
     * Starts at 1, so the fallback id 0 that the activity reads when the extra is missing never
     * matches a stored result.
     */
    private val nextId = AtomicInteger(1)
    private val pending = ConcurrentHashMap<Int, OkayPermissionResult>()

    fun requestPermission(activity: Activity, permission: String, result: OkayPermissionResult) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            result.onGranted()
            return
        }
        val id = nextId.getAndIncrement()
        pending[id] = result
        activity.startActivity(
            Intent(activity, OkayPermissionActivity::class.java)
                .putExtra(OkayPermissionActivity.EXTRA_ID, id)
                .putExtra(OkayPermissionActivity.EXTRA_PERMISSION, permission)
        )
        activity.overridePendingTransition(0, 0)
    }

    internal fun deliver(id: Int, granted: Boolean) {
        // remove both finds and drops the entry, so a second deliver for the same id, or one for
        // an unknown id, returns without calling anything.
        val result = pending.remove(id) ?: return
        if (granted) result.onGranted() else result.onRefused()
    }
}
