/*
 * Opens the audio detail page from an audio notification. If the main tab activity is recorded as
 * alive, it jumps there at once. Otherwise it keeps the target in readyLaunchPageInfo, starts the
 * start activity when that is absent too, and leaves the jump to handleMainActivityOnCreate, which
 * the main activity must call. The pending target is one shared field, so each later notification
 * replaces it until it is used.
 */
package com.lorvavik.jx.libmiddle.common

import android.app.Activity
import android.content.Context
import com.lorvavik.android.okrouter.api.OkRouter
import com.lorvavik.jx.core.base.AppPageRecord
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.libmiddle.controller.JumpActivityController

/**
 * 从外部进入页面的处理，如音频通知的跳转
 */
object OutsideLaunch {
    class AudioDetailInfo(val id: Int, val title: String)

    //待启动的音频页面信息
    private var readyLaunchPageInfo: Any? = null

    // ***** 启动APP以及页面启动的顺序：StartActivity-->MainActivity-->对应的页面，因此需要一些判断 *****

    //MainActivity是否存在
    private fun isMainActivityExists(): Boolean {
        // If the class cannot be loaded or the check throws, runCatching turns this into false.
        return kotlin.runCatching {
            val clazz = Class.forName("com.lorvavik.jx.module.parent.activity.ParentTabActivity")
            return@runCatching AppPageRecord.isActivityExist(clazz)
        }.getOrElse {
            return@getOrElse false
        }
    }

    //StartActivity是否存在
    private fun isStartActivityExists(): Boolean {
        return kotlin.runCatching {
            val clazz = Class.forName("com.lorvavik.jx.activity.StartActivity")
            return@runCatching AppPageRecord.isActivityExist(clazz)
        }.getOrElse {
            return@getOrElse false
        }
    }

    private fun launchStartActivityIfNotExists() {
        if (!isStartActivityExists()) {
            // Navigation uses the application context, not the caller's context.
            OkRouter.getInstance().build("/parent/app/startactivity").navigation(AppContext.getContext())
        }
    }

    /**
     * 处理已存在的MainActivity的onCreate方法，启动对应的其它的页面
     *
     * @param activity MainActivity，在onCreate生命周期去执行
     */
    fun handleMainActivityOnCreate(activity: Activity) {
        readyLaunchPageInfo?.let {
            // The field is cleared before the jump is posted, so a later onCreate does not open
            // the page again.
            readyLaunchPageInfo = null

            val r = Runnable {
                // Only AudioDetailInfo leads to a jump; any other pending value is dropped.
                if (it is AudioDetailInfo) {
                    JumpActivityController.getInstance().goToObservatoryDetailActivity(activity, it.id.toString(), it.title)
                }
            }
            // The jump runs 200 ms later, posted on this activity's decor view.
            activity.window.decorView.postDelayed(r, 200)
        }
    }

    /**
     * 从音频通知处进入页面处理
     *
     * @param context Context
     * @param id 音频id
     * @param title 音频标题
     */
    fun launchFromAudioNotification(context: Context, id: Int, title: String) {
        val mainActivityExists = isMainActivityExists()
        // ** 分两种处理逻辑（MainActivity是否存在)
        // 1.如果存在，则直接进入音频页面
        // 2.如果不存在，则先记录音频页面参数，存储readyLaunchPageInfo，再启动StartActivity, MainActivity OnCreate方法中启动音频页面
        if (mainActivityExists) {
            JumpActivityController.getInstance().goToObservatoryDetailActivity(context, id.toString(), title)
        } else if (!mainActivityExists) {
            // This replaces any target that has not been used yet, so only the latest notification
            // opens.
            readyLaunchPageInfo = AudioDetailInfo(id, title)
            launchStartActivityIfNotExists()
        }
    }
}
