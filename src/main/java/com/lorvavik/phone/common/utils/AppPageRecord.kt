/*
 * Tracks every live activity of the process with its latest lifecycle status, fed by callbacks
 * that init registers on the application. The insertion-ordered map keeps opening order, so the
 * queries, popAllActivity and the wait helper all read it oldest first. Activities created before
 * init never enter the map, since only onActivityCreated adds entries and update ignores unknown
 * ones.
 */
package com.lorvavik.phone.common.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import kotlin.system.exitProcess

/**
 * 记录应用中存在的页面(Activity)及其状态，按打开顺序排列
 */
object AppPageRecord {

    /**
     * Declared in lifecycle order, so an enum comparison such as current >= status means "at this
     * stage or later"; FINISHING ranks after STOPPED.
     */
    enum class Status {
        CREATED, STARTED, RESUMED, PAUSED, STOPPED, FINISHING, DESTROYED
    }

    /**
     * Keyed by activity instance; a status update of an existing key does not move it, so order
     * stays the order of creation.
     */
    private val records = LinkedHashMap<Activity, Status>()

    private val handler by lazy { Handler(Looper.getMainLooper()) }

    private var initialized = false

    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            records[activity] = Status.CREATED
        }

        override fun onActivityStarted(activity: Activity) {
            update(activity, Status.STARTED)
        }

        override fun onActivityResumed(activity: Activity) {
            update(activity, Status.RESUMED)
        }

        override fun onActivityPaused(activity: Activity) {
            update(activity, Status.PAUSED)
        }

        override fun onActivityStopped(activity: Activity) {
            update(activity, Status.STOPPED)
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            records.remove(activity)
        }
    }

    /**
     * Only recorded activities change, and a finishing one is stored as FINISHING whatever event
     * arrived.
     */
    private fun update(activity: Activity, status: Status) {
        if (records.containsKey(activity)) {
            records[activity] = if (activity.isFinishing) Status.FINISHING else status
        }
    }

    @JvmStatic
    fun init(application: Application) {
        // Repeated calls return here, so the callbacks are registered only once.
        if (initialized) return
        initialized = true
        application.registerActivityLifecycleCallbacks(callbacks)
    }

    /**
     * 所有未销毁的Activity，最早打开的在前
     */
    @JvmStatic
    val all: List<Activity>
        get() = records.keys.toList()

    /**
     * 最后打开的、未关闭的Activity
     */
    @JvmStatic
    fun getLastActivity(): Activity? = records.keys.lastOrNull { !it.isFinishing }

    @get:JvmName("lastActivity")
    val lastActivity: Activity?
        get() = getLastActivity()

    @JvmStatic
    fun getStatus(activity: Activity): Status? {
        // isFinishing is checked at read time because finish() may be called between lifecycle
        // events.
        val status = records[activity] ?: return null
        return if (activity.isFinishing) Status.FINISHING else status
    }

    /**
     * 关闭所有的Activity
     */
    @JvmStatic
    fun popAllActivity() {
        // Walks a reversed copy, newest first, so changes to the map while finishing cannot
        // disturb the loop.
        records.keys.toList().asReversed().forEach {
            if (!it.isFinishing) it.finish()
        }
    }

    /**
     * 关闭所有的Activity并结束进程
     */
    @JvmStatic
    fun exitApp() {
        popAllActivity()
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    /**
     * 等待类名为[className]的Activity到达[status](或已不在记录中)之后执行[block]，每隔[interval]毫秒检查一次
     */
    @JvmStatic
    fun tryWaitActivityStatusChangedAfter(
        className: String,
        status: Status,
        interval: Int,
        block: () -> Unit
    ) {
        // Matches by canonical class name; every match must be gone or at status or later. With no
        // match, all() is true and block runs at once. Example: waiting for STOPPED while one
        // instance is PAUSED gives PAUSED < STOPPED, so the check repeats after interval ms.
        val reached = records.keys.filter { it.javaClass.canonicalName.orEmpty() == className }
            .all { getStatus(it).let { current -> current == null || current >= status } }
        if (reached) {
            block()
        } else {
            handler.postDelayed({
                tryWaitActivityStatusChangedAfter(className, status, interval, block)
            }, interval.toLong())
        }
    }
}
