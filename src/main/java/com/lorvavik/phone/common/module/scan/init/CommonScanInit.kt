/*
 * Serves as this module's initializer, marked by the ModuleInitializer annotation, and its two
 * lifecycle callbacks both have empty bodies.
 */
package com.lorvavik.phone.common.module.scan.init

import android.content.Context
import com.p2m.annotation.module.ModuleInitializer
import com.p2m.core.module.ModuleInit
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister

@ModuleInitializer
class CommonScanInit : ModuleInit{
    /**
     * Registers nothing with taskRegister, so onCompleted gets no task outputs from here.
     */
    override fun onEvaluate(context: Context, taskRegister: TaskRegister) {

    }

    override fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider) {

    }
}
