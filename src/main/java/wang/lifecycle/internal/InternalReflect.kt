/*
 * Looks up three private LiveData fields by name on first use, makes them accessible, and reads
 * them from a given LiveData. If a field is missing, getDeclaredField throws NoSuchFieldException
 * on the first read that needs it.
 */
package wang.lifecycle.internal

import androidx.arch.core.internal.SafeIterableMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import java.lang.reflect.Field

/**
 * Reads the private state of [LiveData] that this library needs and that LiveData does not expose.
 * */
internal object InternalReflect {
    /**
     * With PUBLICATION, racing threads may each look the field up, but all of them use the first
     * value stored, so the extra lookup changes nothing.
     */
    private val mVersionField: Field by lazy(LazyThreadSafetyMode.PUBLICATION) { liveDataField("mVersion") }
    private val mDispatchingValueField: Field by lazy(LazyThreadSafetyMode.PUBLICATION) { liveDataField("mDispatchingValue") }
    private val mObserversField: Field by lazy(LazyThreadSafetyMode.PUBLICATION) { liveDataField("mObservers") }

    private fun liveDataField(name: String): Field =
        LiveData::class.java.getDeclaredField(name).apply { isAccessible = true }

    /**
     * 获取 [LiveData] 当前的数据版本
     * */
    fun getVersion(liveData: LiveData<*>): Int = mVersionField.getInt(liveData)

    fun mDispatchingValue(liveData: LiveData<*>): Boolean = mDispatchingValueField.getBoolean(liveData)

    @Suppress("UNCHECKED_CAST")
    fun <T> getObservers(liveData: LiveData<T>): SafeIterableMap<Observer<in T>, *> =
        mObserversField.get(liveData) as SafeIterableMap<Observer<in T>, *>
}
