/*
 * Bridges the framework to the hand-written initializer: both callbacks forward unchanged to
 * init.TeacherInit, keeping their thread annotations.
 */
package com.lorvavik.phone.common.module.teacher.p2m.impl

import android.content.Context

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

import com.lorvavik.phone.common.module.teacher.p2m.api.TeacherInit
import com.p2m.core.module.ModuleInit
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister

class _TeacherInit : TeacherInit, ModuleInit {

  /**
   * Fully qualified because this module's api package also defines a TeacherInit.
   */
  private val delegate = com.lorvavik.phone.common.module.teacher.init.TeacherInit()

  /**
   * Task registration is marked to run off the main thread.
   */
  @WorkerThread
  override fun onEvaluate(context: Context, taskRegister: TaskRegister) {
    delegate.onEvaluate(context, taskRegister)
  }

  /**
   * Completion is marked to run on the main thread.
   */
  @MainThread
  override fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider) {
    delegate.onCompleted(context, taskOutputProvider)
  }
}
