/*
 * Contract that other modules call for update features: a demo test, an update check, and the
 * saved version code. The check has two overloads, one taking an optional download event that may
 * be null.
 */
package com.lorvavik.phone.common.module.update.p2m.api

import android.app.Activity
import com.lorvavik.phone.common.module.update.DownLoadAppEvent
import com.p2m.core.module.ModuleService
import kotlinx.coroutines.CoroutineScope

interface CommonUpdateService :
    ModuleService {

    fun test(): Unit

    /**
     * 检测升级
     * @param isInitiative 是否为主动检测
     */
    fun checkForUpdate(
        scope: CoroutineScope,
        activity: Activity,
        isInitiative: Boolean
    ) : Unit

    fun checkForUpdate(
        scope: CoroutineScope,
        activity: Activity,
        isInitiative: Boolean,
        installAppEvent: DownLoadAppEvent?
    ) : Unit

    fun getVersionCode() : Int
}
