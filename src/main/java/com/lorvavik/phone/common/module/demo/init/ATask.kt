/*
 * A startup task with no input whose output is always the string "A", read by BTask and
 * CommonDemoInit.
 */
package com.lorvavik.phone.common.module.demo.init

import android.content.Context

import com.p2m.core.module.task.Task
import com.p2m.core.module.task.TaskOutputProvider

class ATask : Task<Unit, String>() {
    override fun onExecute(context: Context, input: Unit?, taskOutputProvider: TaskOutputProvider): String {
        return "A"
    }
}
