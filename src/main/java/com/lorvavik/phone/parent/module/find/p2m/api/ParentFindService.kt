/*
 * Service calls that each open an activity, starting it from an Activity the caller supplies.
 */
package com.lorvavik.phone.parent.module.find.p2m.api

import android.app.Activity
import com.p2m.core.module.ModuleService

interface ParentFindService : ModuleService {
    fun openParentMirrorActivity(activity: Activity)
    fun openMagicCameraActivity(activity: Activity)
}
