/*
 * Startup task that takes no input and always outputs "A", which BTask then reads through the task
 * output provider.
 */
package com.lorvavik.phone.common.module.pt.init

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
