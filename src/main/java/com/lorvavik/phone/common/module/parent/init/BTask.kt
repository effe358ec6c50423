/*
 * Defines a startup task that reads ATask's output from the provider and appends " -> B", giving
 * "A -> B" when ATask returned "A".
 */
package com.lorvavik.phone.common.module.parent.init

import android.content.Context
import com.p2m.core.module.task.Task
import com.p2m.core.module.task.TaskOutputProvider

class BTask : Task<Unit, String>() {
    override fun onExecute(context: Context, input: Unit?, taskOutputProvider: TaskOutputProvider): String {
        val aTaskOutput = taskOutputProvider.outputOf(ATask::class.java)
        return "${aTaskOutput} -> B"
    }
}
