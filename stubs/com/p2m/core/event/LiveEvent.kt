// Stand-in for the P2M runtime (com.p2m.core.event): a module's observable event, held by an androidx LiveData.
package com.p2m.core.event

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import kotlin.properties.ReadOnlyProperty

/**
 * Read side of an event. observe/observeForever deliver the current value first (sticky) and every
 * later one; the NoSticky forms deliver only values sent after they were added. Values are sent
 * through the [MutableLiveEvent] view of the same event.
 */
open class LiveEvent<out T> internal constructor(internal val holder: Holder<@UnsafeVariance T>) {

    internal class Holder<T>(val liveData: MutableLiveData<T> = MutableLiveData<T>()) {

        /** Count of values sent; a NoSticky observer skips deliveries of the count it was added at. */
        @Volatile
        var version = 0

        fun set(value: T?) {
            version++
            @Suppress("UNCHECKED_CAST")
            liveData.value = value as T
        }
    }

    /** Wraps an observer to skip the value current when it was added; equal to the observer it wraps, so removeObserver finds it. */
    private class NoStickyObserver<T>(private val holder: Holder<T>, val observer: Observer<in T>) : Observer<T> {
        private val startVersion = holder.version

        override fun onChanged(value: T) {
            if (holder.version > startVersion) observer.onChanged(value)
        }

        override fun equals(other: Any?): Boolean =
            other === this || other === observer || (other is NoStickyObserver<*> && other.observer === observer)

        override fun hashCode(): Int = observer.hashCode()
    }

    open val value: T?
        get() = holder.liveData.value

    fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        holder.liveData.observe(owner, observer)
    }

    fun observeForever(observer: Observer<in T>) {
        holder.liveData.observeForever(observer)
    }

    fun observeNoSticky(owner: LifecycleOwner, observer: Observer<in T>) {
        holder.liveData.observe(owner, NoStickyObserver(holder, observer))
    }

    fun observeForeverNoSticky(observer: Observer<in T>) {
        holder.liveData.observeForever(NoStickyObserver(holder, observer))
    }

    fun removeObserver(observer: Observer<in T>) {
        holder.liveData.removeObserver(observer)
    }

    fun removeObservers(owner: LifecycleOwner) {
        holder.liveData.removeObservers(owner)
    }

    /** The LiveData that holds this event, read-only. */
    fun asLiveData(): LiveData<@UnsafeVariance T> = holder.liveData

    /** An event of [transform] of each value of this one; it follows this one while it is observed. */
    fun <R> map(transform: (T) -> R): LiveEvent<R> {
        val mediator = MediatorLiveData<R>()
        val mapped = Holder(mediator)
        mediator.addSource(holder.liveData) { value -> mapped.set(transform(value)) }
        return LiveEvent(mapped)
    }

    companion object {
        /** A new event for each property delegated to it. */
        fun <T> delegate(): ReadOnlyProperty<Any?, LiveEvent<T>> {
            val event = LiveEvent(Holder<T>())
            return ReadOnlyProperty { _, _ -> event }
        }

        /** The writable view of [event]: values set here reach the observers of [event]. */
        fun <T> toMutable(event: LiveEvent<T>): ReadOnlyProperty<Any?, MutableLiveEvent<T>> {
            val mutable = MutableLiveEvent(event.holder)
            return ReadOnlyProperty { _, _ -> mutable }
        }
    }
}

/** Write side of a [LiveEvent]. Setting [value] must happen on the main thread; [postValue] may come from any thread. */
class MutableLiveEvent<T> internal constructor(holder: LiveEvent.Holder<T>) : LiveEvent<T>(holder) {

    override var value: T?
        get() = holder.liveData.value
        set(value) {
            holder.set(value)
        }

    fun postValue(value: T?) {
        mainHandler.post { holder.set(value) }
    }

    private companion object {
        val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    }
}
