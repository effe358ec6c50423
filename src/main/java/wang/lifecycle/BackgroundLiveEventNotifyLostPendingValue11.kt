/*
 * A one-argument function reference bound to an ObserverBox. Invoking it passes the value to that
 * box's onChanged.
 */
package wang.lifecycle

import kotlin.jvm.internal.FunctionReferenceImpl
import wang.lifecycle.internal.ObserverBox

internal class BackgroundLiveEventNotifyLostPendingValue11(
    box: ObserverBox
) : FunctionReferenceImpl(
    1,
    box,
    ObserverBox::class.java,
    "onChanged",
    "onChanged(Ljava/lang/Object;)V",
    0
), (Any?) -> Any? {
    /**
     * The receiver is the box given to the constructor, so this cast matches what was stored.
     */
    override fun invoke(value: Any?) {
        (receiver as ObserverBox).onChanged(value)
    }
}
