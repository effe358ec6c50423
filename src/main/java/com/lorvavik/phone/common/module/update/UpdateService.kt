/*
 * Holds the update module's actual logic: a demo toast, an update check that runs in a coroutine
 * on a scope the caller supplies, and the saved version code read from UpdateCache.
 * _CommonUpdateService creates one instance lazily and forwards every call to it.
 */
package com.lorvavik.phone.common.module.update

import android.app.Activity
import android.widget.Toast
import com.lorvavik.phone.common.android.getApplicationGlobal
import com.lorvavik.phone.common.module.update.utils.UpdateAppUtil
import com.p2m.annotation.module.api.ApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@ApiService
class UpdateService {

    fun test() {
        Toast.makeText(
            getApplicationGlobal(),
            "执行Demo模块服务的test()",
            Toast.LENGTH_LONG
        ).show()
    }

    @JvmOverloads
    fun checkForUpdate(scope: CoroutineScope, activity: Activity, isInitiative: Boolean, installAppEvent: DownLoadAppEvent? = null) {
        scope.launch {
            UpdateAppUtil.checkForUpdate(activity, isInitiative, installAppEvent)
        }
    }

    fun getVersionCode(): Int {
        // Throws if the cached value is null or not an Int.
        return UpdateCache.savedVersion.value
    }
}
