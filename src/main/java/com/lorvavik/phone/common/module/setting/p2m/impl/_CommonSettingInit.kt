/*
 * Adapter that gives the framework the module initializer under the API-package interface, passing
 * both callbacks unchanged to the init package's CommonSettingInit.
 */
package com.lorvavik.phone.common.module.setting.p2m.impl

import android.content.Context

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

import com.lorvavik.phone.common.module.setting.p2m.api.CommonSettingInit
import com.p2m.core.module.ModuleInit
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister

internal class _CommonSettingInit : CommonSettingInit, ModuleInit {
	// Forwards every callback to the module's own initializer.
	private val delegate =
		com.lorvavik.phone.common.module.setting.init.CommonSettingInit()

	/**
	 * Annotated for the main thread; the delegate's onCompleted is currently empty.
	 */
	@MainThread
	override fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider) {
		delegate.onCompleted(context, taskOutputProvider)
	}

	/**
	 * Annotated for a worker thread, so anything added to the delegate's onEvaluate must not touch
	 * UI.
	 */
	@WorkerThread
	override fun onEvaluate(context: Context, taskRegister: TaskRegister) {
		delegate.onEvaluate(context, taskRegister)
	}
}
