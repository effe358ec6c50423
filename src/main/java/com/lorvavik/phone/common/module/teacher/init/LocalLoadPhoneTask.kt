/*
 * Init task whose output is the phone value read from LocalCache; the result type allows null, so
 * anything reading this output must handle it.
 */
package com.lorvavik.phone.common.module.teacher.init

import android.content.Context

import com.lorvavik.phone.common.module.teacher.data.local.LocalCache
import com.p2m.core.module.task.Task
import com.p2m.core.module.task.TaskOutputProvider

import kotlin.Unit

class LocalLoadPhoneTask : Task<Unit, String>() {

    override fun onExecute(
        context: Context,
        input: Unit?,
        taskOutputProvider: TaskOutputProvider
    ): String? {
        return LocalCache.getPhone()
    }
}
