/*
 * Marks a bound observer as already up to date. Its last version becomes the event's current
 * version, so earlier values are not counted as unseen.
 */
package wang.lifecycle

internal class BackgroundLiveEventObserveNoSticky12(
    private val owner: BackgroundLiveEventObserveNoSticky1,
) : Function1<BackgroundLiveEvent<*>.LifecycleBoundObserver, Unit> {
    override fun invoke(it: BackgroundLiveEvent<*>.LifecycleBoundObserver) {
        // The version is read when this is invoked, not when the instance is built.
        it.mLastVersion = owner.event.mVersion
    }
}
