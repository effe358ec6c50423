/*
 * Concrete scan module that lazily builds its API and init objects, and at construction declares a
 * dependency on the CommonAccount module.
 */
package com.lorvavik.phone.common.module.scan.p2m.impl

import com.lorvavik.phone.common.module.scan.p2m.api.CommonScan
import com.lorvavik.phone.common.module.scan.p2m.api.CommonScanApi
import com.p2m.core.module.ModuleInit

internal class _CommonScan : CommonScan() {
    override val api: CommonScanApi by lazy { _CommonScanApi() }
    override val init: ModuleInit by lazy { _CommonScanInit() }

    init {
        dependOn("CommonAccount")
    }
}
