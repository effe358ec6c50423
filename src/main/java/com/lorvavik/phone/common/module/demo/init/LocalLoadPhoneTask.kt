/*
 * A startup task with no input that returns whatever phone value LocalCache currently holds, which
 * may be null.
 */
package com.lorvavik.phone.common.module.demo.init

import android.content.Context

import com.lorvavik.phone.common.module.demo.data.local.LocalCache
import com.p2m.core.module.task.Task
import com.p2m.core.module.task.TaskOutputProvider

/**
 * 提前初始化
 */
class LocalLoadPhoneTask : Task<Unit, String?>() {
    override fun onExecute(context: Context, input: Unit?, taskOutputProvider: TaskOutputProvider): String? {
        return LocalCache.getPhone()
    }
}
