/*
 * Meets the module's init contract by forwarding both lifecycle callbacks unchanged to one
 * MagicCameraInit instance.
 */
package com.lorvavik.phone.common.module.magiccamera.p2m.impl

import android.content.Context
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.lorvavik.phone.common.module.magiccamera.init.MagicCameraInit
import com.lorvavik.phone.common.module.magiccamera.p2m.api.CommonMagicCameraInit
import com.p2m.core.module.ModuleInit
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister

class _CommonMagicCameraInit : CommonMagicCameraInit, ModuleInit {

    /**
     * A single delegate serves both callbacks, so any state it keeps during onEvaluate is still
     * there in onCompleted.
     */
    private val magicCameraInit = MagicCameraInit()

    /**
     * Annotated for a worker thread, unlike onCompleted, which is annotated for the main thread;
     * it hands over the task register for registrations.
     */
    @WorkerThread
    override fun onEvaluate(context: Context, taskRegister: TaskRegister) =
        magicCameraInit.onEvaluate(context, taskRegister)

    @MainThread
    override fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider) =
        magicCameraInit.onCompleted(context, taskOutputProvider)

}
