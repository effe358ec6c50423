package androidx.lifecycle

import androidx.arch.core.internal.SafeIterableMap
import wang.lifecycle.internal.InternalMainExecutor
import wang.lifecycle.internal.InternalReflect

/**
 * [LiveData] subclass that exposes the package-private internals of [LiveData] to this library
 */
open class InternalSupportedLiveData<T> : LiveData<T> {

    companion object {
        val NOT_SET: Any = LiveData.NOT_SET
        const val START_VERSION = LiveData.START_VERSION
        /**
         * Throws IllegalStateException unless called on the main thread, as reported by
         * InternalMainExecutor.
         */
        fun assertMainThread(methodName: String) {
            if (!InternalMainExecutor.onMainThread) {
                throw IllegalStateException(
                    "Cannot invoke $methodName on a background thread"
                )
            }
        }

    }

    internal val version: Int
        get() {
            return super.getVersion()
        }

    internal val mDataLock: Any
        get() {
            return super.mDataLock
        }

    internal var mPendingData: Any?
        get() {
            return super.mPendingData
        }
        set(value) {
            super.mPendingData = value
        }

    /**
     * Read through InternalReflect on each access, so it always reflects the current dispatch
     * state rather than a cached one.
     */
    internal val mDispatchingValue: Boolean
        get(): Boolean {
            return InternalReflect.mDispatchingValue(this)
        }

    /**
     * Resolved once on first use and not synchronized, so the first access must come from the main
     * thread like every other observer operation.
     */
    internal val mObservers: SafeIterableMap<Observer<in T>, *> by lazy(LazyThreadSafetyMode.NONE) {
        InternalReflect.getObservers(this)
    }

    constructor(value: T) : super(value) {}
    constructor() : super() {}

    /**
     * 将已注册观察者的 [LiveData.ObserverWrapper.mLastVersion] 同步为当前的 [version]
     */
    internal fun syncVersion(observer: Observer<T>) {
        // The registered observer's own wrapper is looked up; for an observer added with
        // observeForever the cast fails, and for one not registered at all the look-up does.
        @Suppress("UNCHECKED_CAST")
        val originObserver = (mObservers as SafeIterableMap<Observer<in T>, Any?>)
            .first { it.key === observer }.value as LiveData<T>.LifecycleBoundObserver
        // Marks the observer as having seen the current value, so it is not redelivered the data
        // it already holds.
        originObserver.mLastVersion = version
    }

}
