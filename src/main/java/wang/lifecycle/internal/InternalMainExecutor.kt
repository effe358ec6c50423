/*
 * Executes commands on the Android main thread through a handler bound to the main looper.
 */
package wang.lifecycle.internal

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

internal object InternalMainExecutor: Executor {
    private val mMainHandler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable) {
        // Posting always queues the command; it never runs inline, even when called on the main
        // thread.
        mMainHandler.post(command)
    }

    /**
     * 检查当前线程是否是主线程
     * */
    val onMainThread: Boolean
        get() = Thread.currentThread() == Looper.getMainLooper().thread
}
