/*
 * Passes each activity created from saved state to restoreAction, until the first activity is
 * created without saved state. After that, all later creations are ignored.
 */
package com.lorvavik.phone.app

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 *
 * 观察、处理Activity在APP不同启动状态下的情形
 *
 */
object JustRestoreActivityWhenLaunchAppObserver {
    /**
     * Once true, it stays true for the object's lifetime.
     */
    private var isStandard = false

    /**
     * Each call registers another callback, but they all share one flag. The first fresh activity
     * therefore stops every registered callback.
     */
    fun observe(
        application: Application,
        restoreAction: (activity: Activity) -> Unit
    ) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // 已视为标准启动则直接返回
                if (isStandard) return

                if (savedInstanceState != null) {
                    // 只处理被恢复的
                    restoreAction(activity)
                }
                // 首个未被恢复的Activity创建后，视为标准启动
                else isStandard = true
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
