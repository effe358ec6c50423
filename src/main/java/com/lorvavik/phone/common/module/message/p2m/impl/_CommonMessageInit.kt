package com.lorvavik.phone.common.module.message.p2m.impl

import android.content.Context

import com.lorvavik.phone.common.module.message.p2m.api.CommonMessageInit
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister

/**
 * The message module declares no initializer of its own, so its start registers no task.
 */
internal class _CommonMessageInit : CommonMessageInit {

    override fun onEvaluate(context: Context, taskRegister: TaskRegister) {
    }

    override fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider) {
    }
}
