/*
 * Startup task that builds its output from ATask's result, so ATask must have run before it.
 */
package com.lorvavik.phone.common.module.pt.init

import android.content.Context
import com.p2m.core.module.task.Task
import com.p2m.core.module.task.TaskOutputProvider
import kotlin.Unit

class BTask : Task<Unit, String>() {

    override fun onExecute(
        context: Context,
        input: Unit?,
        taskOutputProvider: TaskOutputProvider
    ): String {
        // With ATask returning "A", this produces "A -> B"; the dependOn in PTInit is what puts
        // ATask first.
        return taskOutputProvider.outputOf(ATask::class.java) + " -> B"
    }

}
