/*
 * Sets values on a BackgroundLiveEvent from a separate thread and collects what the observers
 * receive in blocking queues. Each read polls with a timeout, because delivery happens after the
 * setting thread has finished. A hand-built LifecycleOwner, whose registry state is assigned
 * directly, decides when observers are active. The first test adds a no-sticky observer after
 * "first" was set; the second keeps the owner CREATED while three values are set, then starts it.
 * The plain observer then sees only the latest value, while the no-loss observer sees all three in
 * order.
 */
package wang.lifecycle

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Values set on another thread reach the observers of a started owner; a no-sticky observer misses
 * the value set before it came, and a no-loss observer of a stopped owner gets every value once the
 * owner starts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackgroundLiveEventTest {

    /**
     * A LifecycleRegistry lets a test move the owner's state by plain assignment, with no activity
     * involved.
     */
    private class Owner : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override fun getLifecycle(): Lifecycle = registry
    }

    private fun setOnAnotherThread(event: BackgroundLiveEvent<String>, vararg values: String) {
        // join returns only after every value is set, in the order given, so the test carries on
        // with all of them already set.
        Thread { values.forEach { event.setValue(it) } }.apply { start(); join() }
    }

    @Test
    fun valueSetOnAnotherThreadReachesObserverAndNoStickyObserverMissesTheEarlierOne() {
        val owner = Owner().apply { registry.currentState = Lifecycle.State.STARTED }
        val event = BackgroundLiveEvent<String>()
        val got = LinkedBlockingQueue<String>()
        event.observe(owner) { got.add(it) }
        setOnAnotherThread(event, "first")
        // poll returns null on timeout, which fails the equality instead of hanging the test.
        assertEquals("first", got.poll(5, TimeUnit.SECONDS))

        val noSticky = LinkedBlockingQueue<String>()
        event.observeNoSticky(owner) { noSticky.add(it) }
        setOnAnotherThread(event, "second")
        assertEquals("second", got.poll(5, TimeUnit.SECONDS))
        assertEquals("second", noSticky.poll(5, TimeUnit.SECONDS))
        // A short second poll checks that nothing more arrives, such as "first" being replayed to
        // the late observer.
        assertNull(noSticky.poll(200, TimeUnit.MILLISECONDS))
    }

    @Test
    fun noLossObserverGetsEveryValueSetWhileItsOwnerWasStopped() {
        // In CREATED, observers are registered but inactive, so values set now wait for the owner
        // to start.
        val owner = Owner().apply { registry.currentState = Lifecycle.State.CREATED }
        val event = BackgroundLiveEvent<String>()
        val plain = LinkedBlockingQueue<String>()
        val noLoss = LinkedBlockingQueue<String>()
        event.observe(owner) { plain.add(it) }
        event.observeNoLoss(owner) { noLoss.add(it) }
        setOnAnotherThread(event, "a", "b", "c")

        owner.registry.currentState = Lifecycle.State.STARTED
        assertEquals("c", plain.poll(5, TimeUnit.SECONDS))
        assertEquals(listOf("a", "b", "c"), List(3) { noLoss.poll(5, TimeUnit.SECONDS) })
        // After "c" the plain observer receives nothing more within 200 ms; "a" and "b" were not
        // delivered to it.
        assertNull(plain.poll(200, TimeUnit.MILLISECONDS))
    }
}
