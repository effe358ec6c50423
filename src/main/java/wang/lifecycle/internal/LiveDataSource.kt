/*
 * Bridges a LiveData to a wrapped observer: plug() subscribes forever, onChanged() forwards only
 * when the reflected version changed, and unplug() is required to stop observing.
 */
package wang.lifecycle.internal

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * 使用外观模式屏蔽 `LiveData` 的一些细节，同时提供将 `LiveData` 从数据源递交 observer 的逻辑
 * */
internal class LiveDataSource<V> (
    private val mLiveData: LiveData<V>,
    val mObserver: Observer<in V>
): Observer<V> {
    /**
     * Starts at -1, so the first callback forwards unless the reflected version is also -1.
     */
    var mVersion = -1

    fun plug() {
        mLiveData.observeForever(this)
    }

    fun unplug() {
        mLiveData.removeObserver(this)
    }

    override fun onChanged(value: V) {
        // 仅在 LiveData 的版本变化时才分发给 observer
        val version = InternalReflect.getVersion(mLiveData)
        if (mVersion != version) {
            mVersion = version
            mObserver.onChanged(value)
        }
    }
}
