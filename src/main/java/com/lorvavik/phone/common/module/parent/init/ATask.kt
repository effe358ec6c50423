/*
 * Defines a startup task that takes no input and outputs the constant string "A", which BTask
 * reads.
 */
package com.lorvavik.phone.common.module.parent.init

import android.content.Context
import com.p2m.core.module.task.Task
import com.p2m.core.module.task.TaskOutputProvider

class ATask : Task<Unit, String>() {
    override fun onExecute(context: Context, input: Unit?, taskOutputProvider: TaskOutputProvider): String {
        return "A"
    }
}
