/*
 * Init task that reads ATask's output and appends " -> B", so with ATask returning "A" its result
 * is "A -> B".
 */
package com.lorvavik.phone.common.module.teacher.init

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
        val a = taskOutputProvider.outputOf(ATask::class.java)
        // The cast binds before the concatenation.
        return a as String + " -> B"
    }
}
