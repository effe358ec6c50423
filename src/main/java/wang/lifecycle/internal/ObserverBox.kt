/*
 * Adapts two lambdas to one Observer: each value goes to mOnChanged together with the wrapped
 * observer, and onOwnerDestroy hands that observer to mOnOwnerDestroy when one is set.
 */
package wang.lifecycle.internal

import androidx.lifecycle.Observer

/**
 * 包装一个 observer：收到的值连同被包装的 observer 交给 [mOnChanged]，
 * 其 LifecycleOwner 销毁时交给 [mOnOwnerDestroy]
 * */
internal class ObserverBox(
    val mObserver: Observer<*>,
    private val mOnChanged: (Observer<*>, Any?) -> Any?,
    private val mOnOwnerDestroy: ((Observer<*>) -> Any?)? = null
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        mOnChanged(mObserver, value)
    }

    fun onOwnerDestroy() {
        mOnOwnerDestroy?.invoke(mObserver)
    }
}
