/*
 * Defines a task that needs no input and always returns the string "A", ignoring context and task
 * outputs.
 */
package com.lorvavik.phone.common.module.student.init

import android.content.Context

import com.p2m.core.module.task.Task
import com.p2m.core.module.task.TaskOutputProvider

class ATask : Task<Unit, String>() {
    override fun onExecute(
        context: Context,
        input: Unit?,
        taskOutputProvider: TaskOutputProvider
    ): String {
        return "A"
    }
}
