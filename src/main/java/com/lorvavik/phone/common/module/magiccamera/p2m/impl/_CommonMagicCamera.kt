/*
 * Registers the magic camera module with lazily built api and init objects, and declares when
 * constructed that it depends on the module named CommonAccount.
 */
package com.lorvavik.phone.common.module.magiccamera.p2m.impl

import com.lorvavik.phone.common.module.magiccamera.p2m.api.CommonMagicCamera
import com.lorvavik.phone.common.module.magiccamera.p2m.api.CommonMagicCameraApi
import com.p2m.core.module.ModuleInit

class _CommonMagicCamera : CommonMagicCamera() {
    override val api: CommonMagicCameraApi by lazy {
        _CommonMagicCameraApi()
    }

    override val init: ModuleInit by lazy {
        _CommonMagicCameraInit()
    }

    init {
        dependOn("CommonAccount")
    }
}
