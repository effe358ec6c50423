/*
 * Binds onChangedForObserver to the supplied event as a two-argument function. Calling it hands
 * the observer and value to the event unchanged.
 */
package wang.lifecycle

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionReferenceImpl

internal class BackgroundLiveEventObserveForeverNoStickyNoStickyObserver1(
    event: BackgroundLiveEvent<*>
) : FunctionReferenceImpl(
    2,
    event,
    BackgroundLiveEvent::class.java,
    "onChangedForObserver",
    "onChangedForObserver(Landroidx/lifecycle/Observer;Ljava/lang/Object;)V",
    0
), (Observer<*>, Any?) -> Any? {
    /**
     * The unchecked casts widen the generics to Any?, so an event of any value type can be called
     * through this one reference.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(observer: Observer<*>, value: Any?) {
        (receiver as BackgroundLiveEvent<Any?>).onChangedForObserver(observer as Observer<Any?>, value)
    }
}
