/*
 * Pins how Helper's offer turns a lesson's is_free and try_time into trial and free-play rules.
 */
package com.lorvavik.jx.libmiddle.fragments.adapter

import android.app.Application
import com.lorvavik.jx.libmiddle.fragments.beans.LessonData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The lesson video's rules for a user without VIP (the flag stays off until the server says otherwise). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HelperTest {

    /**
     * Builds an offer from a LessonData that holds only is_free and try_time. The other two
     * arguments are null.
     */
    private fun offer(isFree: Int, tryTime: Long?) = Helper.getControllerDataOffer(
        LessonData().apply {
            is_free = isFree
            try_time = tryTime
        }, null, null
    )

    @Test
    fun aTrialEndsOnceThePositionPassesItsFreeSeconds() {
        val offer = offer(2, 30)

        // try_time is in seconds, so 30 becomes 30 000 ms. A position equal to it is not over, and
        // one millisecond past it is.
        assertEquals(30_000L, offer.getTryDurationOnInit())
        assertFalse(offer.isTryOver(null, 30_000))
        assertTrue(offer.isTryOver(null, 30_001))
        assertTrue(offer.showTryWatchTag())
    }

    @Test
    fun aTrialWithoutFreeSecondsIsOverAtOnce() {
        val offer = offer(2, null)

        // A null try_time gives a trial length of zero, so position 0 already counts as over.
        assertEquals(0L, offer.getTryDurationOnInit())
        assertTrue(offer.isTryOver(null, 0))
    }

    @Test
    fun aLimitedTimeFreeLessonPlaysToTheEndWithItsTag() {
        val offer = offer(1, 30)

        // is_free 1 gives -1 as the trial duration, and even an hour in (3 600 000 ms) is not
        // over. The lesson shows the limited-free tag instead of the trial tag.
        assertEquals(-1L, offer.getTryDurationOnInit())
        assertFalse(offer.isTryOver(null, 3_600_000))
        assertTrue(offer.showLimitFree(null))
        assertFalse(offer.showTryWatchTag())
    }
}
