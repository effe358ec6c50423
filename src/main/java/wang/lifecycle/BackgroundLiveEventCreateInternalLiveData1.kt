/*
 * Adapts a MutableLiveData into a one-argument function that stores each value it receives as that
 * LiveData's value.
 */
package wang.lifecycle

import androidx.lifecycle.MutableLiveData

internal class BackgroundLiveEventCreateInternalLiveData1(
    private val liveData: MutableLiveData<Any?>,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        liveData.value = value
    }
}
