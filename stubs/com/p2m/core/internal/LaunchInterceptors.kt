// Stand-in for the P2M runtime (com.p2m.core): runs the launch-activity interceptors in order.
package com.p2m.core.internal

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.p2m.core.P2M
import com.p2m.core.launcher.GlobalLaunchActivityInterceptor
import com.p2m.core.launcher.ILaunchActivityInterceptor
import com.p2m.core.launcher.LaunchActivityChannel
import com.p2m.core.launcher.LaunchActivityInterceptorCallback
import com.p2m.core.log.Level
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.reflect.KClass

internal object LaunchInterceptors {
    private val head = CopyOnWriteArrayList<GlobalLaunchActivityInterceptor>()
    private val tail = CopyOnWriteArrayList<GlobalLaunchActivityInterceptor>()
    private val collected = LinkedHashMap<KClass<*>, ILaunchActivityInterceptor>()
    private val initialized = HashMap<ILaunchActivityInterceptor, Context>()

    /** Head interceptors run in reverse order of adding: the one added last runs first. */
    fun addToHead(interceptor: GlobalLaunchActivityInterceptor) {
        head.add(0, interceptor)
    }

    fun addToTail(interceptor: GlobalLaunchActivityInterceptor) {
        tail.add(interceptor)
    }

    @Synchronized
    fun collect(clazz: KClass<*>, interceptor: ILaunchActivityInterceptor) {
        collected[clazz] = interceptor
    }

    @Synchronized
    private fun interceptorOf(clazz: KClass<*>, context: Context): ILaunchActivityInterceptor {
        val interceptor = collected[clazz]
            ?: throw IllegalStateException("No module has collected a launch interceptor for ${clazz.java.name}")
        if (initialized.put(interceptor, context) !== context) interceptor.init(context)
        return interceptor
    }

    fun navigate(channel: LaunchActivityChannel) {
        val launcher = channel.activityLauncher
        val steps = ArrayList<(LaunchActivityInterceptorCallback) -> Unit>()
        head.forEach { global -> steps.add { callback -> global.process(launcher, callback) } }
        launcher.interceptors.forEach { type ->
            steps.add { callback -> interceptorOf(type, P2M.requireContext()).process(callback) }
        }
        tail.forEach { global -> steps.add { callback -> global.process(launcher, callback) } }
        proceed(channel, steps, 0)
    }

    private fun proceed(
        channel: LaunchActivityChannel,
        steps: List<(LaunchActivityInterceptorCallback) -> Unit>,
        index: Int
    ) {
        if (index == steps.size) {
            onMainThread {
                P2M.log(Level.DEBUG, "launch ${channel.activityLauncher}")
                runCatching { channel.launchNow() }.onFailure { P2M.log(Level.WARNING, "launch ${channel.activityLauncher} failed", it) }
            }
            return
        }
        val callback = Step(channel, steps, index)
        try {
            steps[index](callback)
        } catch (e: Throwable) {
            callback.onInterrupt(e)
        }
    }

    private fun onMainThread(block: () -> Unit) {
        val main = Looper.getMainLooper()
        if (Looper.myLooper() == main) block() else Handler(main).post(block)
    }

    private class Step(
        private val channel: LaunchActivityChannel,
        private val steps: List<(LaunchActivityInterceptorCallback) -> Unit>,
        private val index: Int
    ) : LaunchActivityInterceptorCallback {
        private val answered = AtomicBoolean(false)

        override fun onContinue() {
            if (answered.compareAndSet(false, true)) proceed(channel, steps, index + 1)
        }

        override fun onRedirect(channel: LaunchActivityChannel) {
            if (answered.compareAndSet(false, true)) {
                P2M.log(Level.DEBUG, "launch ${this.channel.activityLauncher} redirected to ${channel.activityLauncher}")
                channel.navigation()
            }
        }

        override fun onInterrupt(e: Throwable?) {
            if (answered.compareAndSet(false, true)) {
                P2M.log(Level.WARNING, "launch ${channel.activityLauncher} interrupted", e)
            }
        }
    }
}
