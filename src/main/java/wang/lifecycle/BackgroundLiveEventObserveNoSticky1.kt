/*
 * Task object that observeNoSticky hands to observeInternal. The second step runs only when
 * attachInternal accepts the wrapper, so a rejected duplicate never reaches
 * BackgroundLiveEventObserveNoSticky12.
 */
package wang.lifecycle

/**
 * Runs on the event's background thread: attaches the observer and marks it as having seen the
 * event's current version, so the value set before it came is not delivered.
 */
internal class BackgroundLiveEventObserveNoSticky1(
    val event: BackgroundLiveEvent<*>,
    private val observer: BackgroundLiveEvent<*>.LifecycleBoundObserver,
) : () -> Unit {
    override fun invoke() {
        if (event.attachInternal(observer)) {
            BackgroundLiveEventObserveNoSticky12(this).invoke(observer)
        }
    }
}
