/*
 * Declares the module's service, which other modules call to read counts and open this module's
 * screens. There are three count sources: two archives and one LiveEvent. Each open method starts
 * from an Activity, and openMyDeviceActivity is overloaded to also accept any Context.
 */
package com.lorvavik.phone.parent.module.mine.p2m.api

import android.app.Activity
import android.content.Context

import com.lorvavik.phone.common.kv.IArchive
import com.p2m.core.event.LiveEvent
import com.p2m.core.module.ModuleService

interface ParentMineService : ModuleService {

    val classApplyCountEvent: IArchive<Int>

    val unreadCountEvent: LiveEvent<Int>

    val missedCountEvent: IArchive<Int>

    fun openParentJoinClassActivity(activity: Activity)

    fun openConsultRelationActivity(activity: Activity, action: String?)

    fun openParentJoinClassConfirmActivity(activity: Activity, classInfo: String)

    fun openChildInfoActivity(activity: Activity)

    fun openMyDeviceActivity(activity: Activity)

    fun openMyDeviceActivity(context: Context)

}
