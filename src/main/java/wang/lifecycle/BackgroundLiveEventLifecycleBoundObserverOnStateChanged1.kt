/*
 * Reacts to a lifecycle state change for one bound observer. Once the owner is destroyed, the
 * observer is removed from the event. Otherwise, its active flag is recomputed until the owner's
 * state stops moving.
 */
package wang.lifecycle

import androidx.lifecycle.Lifecycle

internal class BackgroundLiveEventLifecycleBoundObserverOnStateChanged1<T>(
    private val observer: BackgroundLiveEvent<T>.LifecycleBoundObserver,
    private val event: BackgroundLiveEvent<T>,
) : () -> Unit {
    override fun invoke() {
        var currentState = observer.mOwner.lifecycle.currentState
        // A destroyed owner is detached at once, and no active-state update is sent to it.
        if (currentState == Lifecycle.State.DESTROYED) {
            event.removeObserverInternal(observer.mObserver)
            return
        }
        // Keep dispatching until the lifecycle state stops changing
        while (true) {
            observer.activeStateChanged(observer.shouldBeActive())
            val newState = observer.mOwner.lifecycle.currentState
            // activeStateChanged can itself push the owner into another state, so the loop runs
            // again until two reads of the state agree.
            if (currentState == newState) {
                break
            }
            currentState = newState
        }
    }
}
