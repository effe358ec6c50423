/*
 * Defines a startup task whose output is the phone number from LocalCache.getPhone(). The output
 * may be null, since onExecute returns String?.
 */
package com.lorvavik.phone.common.module.parent.init

import android.content.Context
import com.lorvavik.phone.common.module.parent.data.local.LocalCache
import com.p2m.core.module.task.Task
import com.p2m.core.module.task.TaskOutputProvider

class LocalLoadPhoneTask : Task<Unit, String>() {
    override fun onExecute(context: Context, input: Unit?, taskOutputProvider: TaskOutputProvider): String? {
        return LocalCache.getPhone()
    }

}
