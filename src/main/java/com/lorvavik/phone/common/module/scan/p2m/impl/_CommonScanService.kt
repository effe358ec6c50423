/*
 * Adapts the module service interface to ScanService, forwarding each call unchanged to one lazily
 * created instance.
 */
package com.lorvavik.phone.common.module.scan.p2m.impl

import android.app.Activity

import com.lorvavik.phone.common.module.scan.ScanService
import com.lorvavik.phone.common.module.scan.p2m.api.CommonScanService
import com.p2m.core.module.ModuleService

internal class _CommonScanService : CommonScanService, ModuleService {

    /**
     * The default synchronized lazy builds this once on first use, even across threads.
     */
    private val serviceReal by lazy { ScanService() }

    override fun openCommonScanActivity(activity: Activity) {
        serviceReal.openCommonScanActivity(activity)
    }

    override fun openCommonScanActivity(activity: Activity, action: String?) {
        // Passes the action through as given, including null.
        serviceReal.openCommonScanActivity(activity, action)
    }

    override fun test() {
        serviceReal.test()
    }
}
