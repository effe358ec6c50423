/*
 * Exposes two screen-opening operations to other modules, passing each caller's Activity straight
 * to the module's own ParentFindService, which is created only on first use.
 */
package com.lorvavik.phone.parent.module.find.p2m.impl

import android.app.Activity

import com.lorvavik.phone.parent.module.find.p2m.api.ParentFindService
import com.p2m.core.module.ModuleService

internal class _ParentFindService : ModuleService, ParentFindService {

    private val serviceReal by lazy { com.lorvavik.phone.parent.module.find.ParentFindService() }

    override fun openMagicCameraActivity(activity: Activity) {
        serviceReal.openMagicCameraActivity(activity)
    }

    override fun openParentMirrorActivity(activity: Activity) {
        serviceReal.openParentMirrorActivity(activity)
    }
}
