/*
 * Forwards every property and method of the module's service interface to one lazily created
 * com.lorvavik.phone.parent.module.mine.ParentMineService and holds no state of its own. The class
 * also carries the ModuleService type.
 */
package com.lorvavik.phone.parent.module.mine.p2m.impl

import android.app.Activity
import android.content.Context
import com.lorvavik.phone.common.kv.IArchive
import com.lorvavik.phone.parent.module.mine.p2m.api.ParentMineService
import com.p2m.core.event.LiveEvent
import com.p2m.core.module.ModuleService

class _ParentMineService : ParentMineService, ModuleService {

    /**
     * Kotlin's default lazy builds the instance on the first access of any member, with
     * synchronized initialisation, and reuses it afterwards.
     */
    private val serviceReal by lazy {
        com.lorvavik.phone.parent.module.mine.ParentMineService()
    }

    /**
     * The three event properties are plain getters, so each read returns the real service's
     * current value.
     */
    override val missedCountEvent: IArchive<Int>
        get() = serviceReal.missedCountEvent

    override val unreadCountEvent: LiveEvent<Int>
        get() = serviceReal.unreadCountEvent

    override val classApplyCountEvent: IArchive<Int>
        get() = serviceReal.classApplyCountEvent

    override fun openChildInfoActivity(activity: Activity) {
        serviceReal.openChildInfoActivity(activity)
    }

    override fun openConsultRelationActivity(activity: Activity, action: String?) {
        serviceReal.openConsultRelationActivity(activity, action)
    }

    override fun openMyDeviceActivity(activity: Activity) {
        serviceReal.openMyDeviceActivity(activity)
    }

    /**
     * A caller holding an Activity resolves to the overload above because it is the more specific
     * type, so this overload serves the remaining contexts.
     */
    override fun openMyDeviceActivity(context: Context) {
        serviceReal.openMyDeviceActivity(context)
    }

    override fun openParentJoinClassActivity(activity: Activity) {
        serviceReal.openParentJoinClassActivity(activity)
    }

    override fun openParentJoinClassConfirmActivity(activity: Activity, classInfo: String) {
        serviceReal.openParentJoinClassConfirmActivity(activity, classInfo)
    }
}
