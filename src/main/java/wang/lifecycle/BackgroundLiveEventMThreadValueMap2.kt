/*
 * Supplies a new ThreadValueMap on each call, created as an inner instance of the given event.
 */
package wang.lifecycle

internal class BackgroundLiveEventMThreadValueMap2(
    private val event: BackgroundLiveEvent<*>,
) : () -> BackgroundLiveEvent<*>.ThreadValueMap {
    override fun invoke(): BackgroundLiveEvent<*>.ThreadValueMap = event.ThreadValueMap()
}
