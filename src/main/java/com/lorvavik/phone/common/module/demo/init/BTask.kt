/*
 * Extends ATask's output with " -> B", so it needs ATask to finish first.
 */
package com.lorvavik.phone.common.module.demo.init

import android.content.Context

import com.p2m.core.module.task.Task
import com.p2m.core.module.task.TaskOutputProvider

class BTask : Task<Unit, String>() {
    override fun onExecute(context: Context, input: Unit?, taskOutputProvider: TaskOutputProvider): String {
        // For ATask's output "A", the result is "A -> B".
        val outputOfA = taskOutputProvider.outputOf(ATask::class.java)
        return "$outputOfA -> B"
    }
}
