/*
 * Binds onLifecycleOwnerDestroyForObserverBox of the given event as a one-argument function that
 * takes an observer and passes it to the event.
 */
package wang.lifecycle

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionReferenceImpl

internal class BackgroundLiveEventObserveNoStickyNoStickyObserver6(
    event: BackgroundLiveEvent<*>
) : FunctionReferenceImpl(
    1,
    event,
    BackgroundLiveEvent::class.java,
    "onLifecycleOwnerDestroyForObserverBox",
    "onLifecycleOwnerDestroyForObserverBox(Landroidx/lifecycle/Observer;)V",
    0
), (Observer<*>) -> Any? {
    /**
     * The superclass arity of one matches this invoke. The receiver cast refers back to the event
     * given to the constructor.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(observer: Observer<*>) {
        (receiver as BackgroundLiveEvent<Any?>).onLifecycleOwnerDestroyForObserverBox(observer as Observer<Any?>)
    }
}
