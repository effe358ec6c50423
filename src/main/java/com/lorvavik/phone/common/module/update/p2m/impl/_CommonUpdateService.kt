/*
 * Passes each CommonUpdateService call unchanged to an UpdateService. Callers that go through
 * CommonUpdateServiceKit therefore run UpdateService's logic, with the same arguments and the same
 * return value or exception.
 */
package com.lorvavik.phone.common.module.update.p2m.impl

import android.app.Activity
import com.lorvavik.phone.common.module.update.DownLoadAppEvent
import com.lorvavik.phone.common.module.update.UpdateService
import com.lorvavik.phone.common.module.update.p2m.api.CommonUpdateService
import com.p2m.core.module.ModuleService
import kotlinx.coroutines.CoroutineScope

// 本类只负责转发
internal class _CommonUpdateService : ModuleService,
    CommonUpdateService {
    /**
     * Created on the first forwarded call and then reused by every method of this service
     * instance; lazy here uses the default synchronized mode.
     */
    private val serviceReal:UpdateService by lazy { UpdateService() }

    override fun test() {
        serviceReal.test()
    }

    override fun checkForUpdate(
        scope: CoroutineScope,
        activity: Activity,
        isInitiative: Boolean
    ) {
        // Uses UpdateService's @JvmOverloads default, so installAppEvent reaches UpdateAppUtil as
        // null.
        serviceReal.checkForUpdate(scope, activity, isInitiative)
    }

    override fun checkForUpdate(
        scope: CoroutineScope,
        activity: Activity,
        isInitiative: Boolean,
        installAppEvent: DownLoadAppEvent?
    ) {
        // Passes a null installAppEvent through unchanged.
        serviceReal.checkForUpdate(scope, activity, isInitiative, installAppEvent)
    }

    override fun getVersionCode(): Int {
        return serviceReal.getVersionCode()
    }


}
