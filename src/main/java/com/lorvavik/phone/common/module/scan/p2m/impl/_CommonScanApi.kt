/*
 * Holds the scan module's launcher, service and event objects, and creates the service and event
 * once, when each _CommonScanApi is constructed.
 */
package com.lorvavik.phone.common.module.scan.p2m.impl

import com.lorvavik.phone.common.module.scan.p2m.api.CommonScanApi
import com.lorvavik.phone.common.module.scan.p2m.api.CommonScanEvent
import com.lorvavik.phone.common.module.scan.p2m.api.CommonScanService
import com.p2m.core.module.EmptyModuleLauncher

internal class _CommonScanApi : CommonScanApi {
    override val launcher: EmptyModuleLauncher = EmptyModuleLauncher

    override val service: CommonScanService = _CommonScanService()
    /**
     * This must stay a _CommonScanEvent, because the mutable() extension casts to that class.
     */
    override val event: CommonScanEvent = _CommonScanEvent()
}
