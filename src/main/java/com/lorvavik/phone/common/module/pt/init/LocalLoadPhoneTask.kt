/*
 * Startup task whose output is the phone value held in LocalCache, and that value may be null.
 */
package com.lorvavik.phone.common.module.pt.init

import android.content.Context
import com.lorvavik.phone.common.module.pt.data.local.LocalCache
import com.p2m.core.module.task.Task
import com.p2m.core.module.task.TaskOutputProvider
import kotlin.Unit

class LocalLoadPhoneTask : Task<Unit, String>() {

    override fun onExecute(
        context: Context,
        input: Unit?,
        taskOutputProvider: TaskOutputProvider
    ): String? {
        // The cache is read when the task executes, so the output is whatever LocalCache holds at
        // that moment.
        return LocalCache.phone
    }

}
