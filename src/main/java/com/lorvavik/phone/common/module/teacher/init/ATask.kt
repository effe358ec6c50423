/*
 * Supplies the fixed output "A" as an init task; BTask reads that value through its declared
 * dependency.
 */
package com.lorvavik.phone.common.module.teacher.init

import android.content.Context

import com.p2m.core.module.task.Task
import com.p2m.core.module.task.TaskOutputProvider

import kotlin.Unit

class ATask : Task<Unit, String>() {

    override fun onExecute(
        context: Context,
        input: Unit?,
        taskOutputProvider: TaskOutputProvider
    ): String {
        return "A"
    }
}
