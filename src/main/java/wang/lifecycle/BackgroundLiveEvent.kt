/*
 * Dispatches values on one shared daemon thread. When setValue is called on another thread, it
 * queues the value in mPendingValues and posts a single drain; dispatchPendingValues treats every
 * value but the last as lost, then stores the last in mData with a new version. Observers are
 * wrapped in ObserverWrapper objects keyed by the original Observer in mObservers. considerNotify
 * compares each wrapper's mLastVersion with mVersion, delivers to active wrappers, and stashes
 * values in mThreadValueMap for inactive NoLoss ones; activeStateChanged replays that stash on
 * reactivation. Lifecycle callbacks are reposted to the same thread, so all of this state is
 * touched only there.
 */
package wang.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import wang.lifecycle.internal.InternalMainExecutor
import wang.lifecycle.internal.ObserverBox
import java.util.concurrent.Executors

/**
 * 可在任意线程设值的事件，值在一条后台线程上按设值的顺序分发给 observer
 *
 * - 绑定 [LifecycleOwner] 的 observer 在 owner 至少为 STARTED 时收到值，owner 销毁后自动移除
 * - NoSticky：observer 不会收到它注册之前设的值
 * - NoLoss：后台线程来不及分发而被新值覆盖的值（以及 owner 不活跃期间的值）也会按顺序交给 observer
 * */
open class BackgroundLiveEvent<T> {

    companion object {
        /**
         * Starting value for mVersion and for every wrapper's mLastVersion, so a new wrapper is
         * behind as soon as any value exists (mVersion becomes 0 on the first set).
         */
        private const val START_VERSION = -1
        /**
         * Sentinel held in mData until the first set, distinct even from null; it is never
         * dispatched, because before any set every version equals START_VERSION.
         */
        private val NOT_SET = Any()

        /**
         * Written by the thread factory when the executor creates its thread, and volatile so
         * callers on other threads see it when they check whether they are already on it; it is
         * null until the first task is submitted.
         */
        @Volatile
        private var sBackgroundThread: Thread? = null
        /**
         * One thread serves every instance, so all event state is touched from a single thread and
         * tasks run in submission order.
         */
        private val sBackgroundExecutor = Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, "BackgroundLiveEvent").apply {
                // Daemon status keeps this idle thread from holding the process open.
                isDaemon = true
                sBackgroundThread = this
            }
        }

        private fun runOnBackground(block: () -> Unit) {
            // Runs the block inline when already on the background thread, so a setValue or
            // removeObserver made inside onChanged takes effect at once instead of waiting behind
            // the current task.
            if (Thread.currentThread() === sBackgroundThread) {
                block()
            } else {
                sBackgroundExecutor.execute(block)
            }
        }
    }

    // 以下状态只在后台线程读写
    internal var mVersion = START_VERSION
    private var mData: Any? = NOT_SET
    private val mObservers = LinkedHashMap<Observer<*>, ObserverWrapper>()
    /**
     * No locking is needed because only the background thread touches this map.
     */
    private val mThreadValueMap by lazy(LazyThreadSafetyMode.NONE, BackgroundLiveEventMThreadValueMap2(this))

    // 其它线程设的值，等待后台线程分发
    private val mPendingValues = ArrayList<Any?>()

    /**
     * 设值，可在任意线程调用
     * */
    fun setValue(value: T) {
        // On the background thread, values queued from other threads are drained first, so this
        // value cannot overtake them.
        if (Thread.currentThread() === sBackgroundThread) {
            dispatchPendingValues()
            setValueInternal(value)
            return
        }
        val postTask: Boolean
        synchronized(mPendingValues) {
            // Only a value that enters an empty queue posts a drain; later values ride on that
            // task, which takes the whole list. Three sets from the main thread before the drain
            // runs post one task.
            postTask = mPendingValues.isEmpty()
            mPendingValues.add(value)
        }
        if (postTask) {
            runOnBackground(::dispatchPendingValues)
        }
    }

    fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapper = LifecycleBoundObserver(owner, observer, null, false)
        observeInternal(wrapper) { attachInternal(wrapper) }
    }

    fun observeNoSticky(owner: LifecycleOwner, observer: Observer<in T>) {
        val noStickyObserver = ObserverBox(
            observer,
            BackgroundLiveEventObserveNoStickyNoStickyObserver1(this),
            BackgroundLiveEventObserveNoStickyNoStickyObserver2(this)
        )
        val wrapper = LifecycleBoundObserver(owner, observer, noStickyObserver, false)
        // Attaching goes through BackgroundLiveEventObserveNoSticky1 rather than a bare
        // attachInternal, so the wrapper is marked within the same background task.
        observeInternal(wrapper, BackgroundLiveEventObserveNoSticky1(this, wrapper))
    }

    fun observeNoLoss(owner: LifecycleOwner, observer: Observer<in T>) {
        val noLossValueObserver = ObserverBox(
            observer,
            BackgroundLiveEventObserveNoLossNoLossValueObserver1(this),
            BackgroundLiveEventObserveNoLossNoLossValueObserver2(this)
        )
        // The true flag makes considerNotify and notifyLostPendingValue stash or pass values for
        // this wrapper instead of dropping them.
        val wrapper = LifecycleBoundObserver(owner, observer, noLossValueObserver, true)
        observeInternal(wrapper) { attachInternal(wrapper) }
    }

    fun observeForever(observer: Observer<in T>) {
        observeForeverInternal(AlwaysActiveObserver(observer, null, false), false)
    }

    fun observeForeverNoSticky(observer: Observer<in T>) {
        val noStickyObserver = ObserverBox(observer, BackgroundLiveEventObserveForeverNoStickyNoStickyObserver1(this))
        // The true argument copies mVersion into mLastVersion at attach, so a value set earlier is
        // not delivered.
        observeForeverInternal(AlwaysActiveObserver(observer, noStickyObserver, false), true)
    }

    fun observeForeverNoLoss(observer: Observer<in T>) {
        val noLossValueObserver = ObserverBox(observer, BackgroundLiveEventObserveForeverNoLossNoLossValueObserver1(this))
        observeForeverInternal(AlwaysActiveObserver(observer, noLossValueObserver, true), false)
    }

    fun observeForeverNoStickyNoLoss(observer: Observer<in T>) {
        val noLossValueObserver =
            ObserverBox(observer, BackgroundLiveEventObserveForeverNoStickyNoLossNoLossValueObserver1(this))
        observeForeverInternal(AlwaysActiveObserver(observer, noLossValueObserver, true), true)
    }

    fun removeObserver(observer: Observer<in T>) {
        // Queued like registration, so from another thread it runs after any attach that thread
        // queued earlier.
        runOnBackground { removeObserverInternal(observer) }
    }

    private fun observeInternal(wrapper: LifecycleBoundObserver, attach: () -> Unit) {
        // An owner that is already destroyed is ignored, and no wrapper is registered.
        if (wrapper.mOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        // 先排入注册，owner 的状态回调随后才在后台线程上处理
        runOnBackground(attach)
        // The owner's first state events post tasks that check mObservers and drop unknown
        // wrappers, which is why the attach must already be queued ahead of them.
        wrapper.mOwner.lifecycle.addObserver(wrapper)
    }

    private fun observeForeverInternal(wrapper: AlwaysActiveObserver, noSticky: Boolean) {
        runOnBackground {
            if (attachInternal(wrapper)) {
                if (noSticky) {
                    // Marking the current version as seen before activation keeps the earlier
                    // value from being delivered.
                    wrapper.mLastVersion = mVersion
                }
                // Activation replays any stashed values, then delivers the current value if this
                // wrapper's version is behind.
                wrapper.activeStateChanged(true)
            }
        }
    }

    /**
     * 注册 [wrapper]；同一个 observer 已注册时不再注册，返回 false
     * */
    @Suppress("UNCHECKED_CAST")
    internal fun attachInternal(observerWrapper: BackgroundLiveEvent<*>.ObserverWrapper): Boolean {
        val wrapper = observerWrapper as BackgroundLiveEvent<T>.ObserverWrapper
        if (mObservers.containsKey(wrapper.mObserver)) {
            // The duplicate check is keyed by Observer, so the first registration wins even when
            // the owner or mode differs, and the rejected wrapper is detached from its owner.
            wrapper.detachObserver()
            return false
        }
        mObservers[wrapper.mObserver] = wrapper
        return true
    }

    internal fun removeObserverInternal(observer: Observer<*>) {
        // Unknown observers are ignored. A removed wrapper loses its stash, is detached and is
        // marked inactive; deactivation delivers nothing.
        val removed = mObservers.remove(observer) ?: return
        mThreadValueMap.remove(removed)
        removed.detachObserver()
        removed.activeStateChanged(false)
    }

    internal fun onChangedForObserver(observer: Observer<T>, value: T) {
        observer.onChanged(value)
    }

    /**
     * Runs the removal synchronously, so it belongs on the background thread like the rest of the
     * state.
     */
    internal fun onLifecycleOwnerDestroyForObserverBox(observer: Observer<T>) {
        removeObserverInternal(observer)
    }

    private fun dispatchPendingValues() {
        // Copies and clears the list under the lock, so other threads can keep adding while this
        // thread dispatches, and the next add posts a new drain.
        val values = synchronized(mPendingValues) {
            ArrayList(mPendingValues).also { mPendingValues.clear() }
        }
        // The list is empty when a setValue on the background thread has already drained the
        // values this task was posted for.
        if (values.isEmpty()) {
            return
        }
        // With pending [a, b, c], a and b go only to NoLoss observers, and c is set normally;
        // mVersion increases once.
        for (i in 0 until values.size - 1) {
            notifyLostPendingValue(values[i])
        }
        @Suppress("UNCHECKED_CAST")
        setValueInternal(values.last() as T)
    }

    /**
     * 被后来的值覆盖的值只交给 NoLoss 的 observer；不活跃的先存起来
     * */
    private fun notifyLostPendingValue(value: Any?) {
        for (wrapper in ArrayList(mObservers.values)) {
            val box = wrapper.mBox
            if (!wrapper.mNoLoss || box == null) {
                continue
            }
            // Both the cached flag and the live lifecycle must report active. A wrapper whose
            // owner has dropped below STARTED but whose state event is still queued stashes the
            // value instead.
            if (wrapper.mActive && wrapper.shouldBeActive()) {
                BackgroundLiveEventNotifyLostPendingValue11(box).invoke(value)
            } else {
                mThreadValueMap.put(wrapper, value)
            }
        }
    }

    private fun setValueInternal(value: T) {
        // Each set raises the version once, so every wrapper whose mLastVersion is lower is due
        // this value.
        mVersion++
        mData = value
        dispatchingValue(null)
    }

    private fun dispatchingValue(initiator: ObserverWrapper?) {
        if (initiator != null) {
            considerNotify(initiator)
        } else {
            // Iterates over a copy, so an observer that removes itself inside onChanged does not
            // break the loop.
            for (wrapper in ArrayList(mObservers.values)) {
                considerNotify(wrapper)
            }
        }
    }

    private fun considerNotify(wrapper: ObserverWrapper) {
        // Returns when this wrapper has already seen the version, including NoSticky wrappers that
        // were marked at attach.
        if (wrapper.mLastVersion >= mVersion) {
            return
        }
        // The lifecycle is checked live because state events reach this thread late. A wrapper
        // still flagged active whose owner is below STARTED is deactivated here.
        if (!wrapper.mActive || !wrapper.shouldBeActive()) {
            if (wrapper.mActive) {
                wrapper.activeStateChanged(false)
            }
            // NoLoss wrappers mark the version as seen and stash the value, so reactivation
            // replays it from the stash and dispatchingValue does not send it again. A plain
            // wrapper keeps its old version and receives only the latest value on reactivation:
            // with v1 and v2 set while the owner is stopped, NoLoss gets v1 and v2, and plain gets
            // only v2.
            if (wrapper.mNoLoss) {
                wrapper.mLastVersion = mVersion
                mThreadValueMap.put(wrapper, mData)
            }
            return
        }
        // The version is recorded before dispatch, so a reentrant dispatch from inside onChanged
        // does not send this version to the same wrapper again.
        wrapper.mLastVersion = mVersion
        wrapper.dispatch(mData)
    }

    /**
     * 后台线程上为不活跃的 NoLoss observer 暂存的值，只在后台线程读写
     * */
    internal inner class ThreadValueMap {
        /**
         * Keys are wrapper objects compared by identity, since ObserverWrapper does not override
         * equals, and each list keeps the stash order.
         */
        private val mValues = HashMap<Any, ArrayList<Any?>>()

        fun put(wrapper: Any, value: Any?) {
            mValues.getOrPut(wrapper) { ArrayList() }.add(value)
        }

        fun take(wrapper: Any): List<Any?> = mValues.remove(wrapper) ?: emptyList()

        fun remove(wrapper: Any) {
            mValues.remove(wrapper)
        }
    }

    internal abstract inner class ObserverWrapper(
        val mObserver: Observer<in T>,
        val mBox: ObserverBox?,
        val mNoLoss: Boolean
    ) {
        var mActive = false
        var mLastVersion = START_VERSION

        abstract fun shouldBeActive(): Boolean

        open fun detachObserver() {}

        fun activeStateChanged(newActive: Boolean) {
            // Calls that don't change the state return at once, so delivery happens only on the
            // change from inactive to active.
            if (newActive == mActive) {
                return
            }
            mActive = newActive
            if (mActive) {
                val box = mBox
                if (mNoLoss && box != null) {
                    // Stashed values are replayed oldest first and before the current-value check,
                    // and take empties the stash, so each value is replayed once.
                    for (value in mThreadValueMap.take(this)) {
                        BackgroundLiveEventNotifyLostPendingValue11(box).invoke(value)
                    }
                }
                // Because considerNotify already raised mLastVersion for stashed values, this
                // sends the current value only if the wrapper has not seen it.
                dispatchingValue(this)
            }
        }

        @Suppress("UNCHECKED_CAST")
        fun dispatch(value: Any?) {
            val box = mBox
            // With a box, delivery goes through the box; without one it goes straight to the
            // observer, cast to accept Any? because mData is untyped.
            if (box != null) {
                box.onChanged(value)
            } else {
                (mObserver as Observer<Any?>).onChanged(value)
            }
        }
    }

    internal inner class LifecycleBoundObserver(
        val mOwner: LifecycleOwner,
        observer: Observer<in T>,
        box: ObserverBox?,
        noLoss: Boolean
    ) : ObserverWrapper(observer, box, noLoss), LifecycleEventObserver {

        /**
         * Both STARTED and RESUMED count as active.
         */
        override fun shouldBeActive(): Boolean = mOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            runOnBackground {
                // Drops events for a wrapper that is not the one registered for its observer, such
                // as a rejected duplicate or a removed wrapper.
                if (mObservers[mObserver] !== this) {
                    return@runOnBackground
                }
                val box = mBox
                if (box != null && mOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                    box.onOwnerDestroy()
                } else {
                    BackgroundLiveEventLifecycleBoundObserverOnStateChanged1(this, this@BackgroundLiveEvent).invoke()
                }
            }
        }

        override fun detachObserver() {
            // The lifecycle observer is removed through InternalMainExecutor rather than on the
            // background thread where detaching is triggered.
            InternalMainExecutor.execute { mOwner.lifecycle.removeObserver(this) }
        }
    }

    internal inner class AlwaysActiveObserver(
        observer: Observer<in T>,
        box: ObserverBox?,
        noLoss: Boolean
    ) : ObserverWrapper(observer, box, noLoss) {
        override fun shouldBeActive(): Boolean = true
    }
}
