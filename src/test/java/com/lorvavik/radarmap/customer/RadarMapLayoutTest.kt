/*
 * Builds a RadarMapLayout in code, gives it three levels with the ids k1 to k3 and the value 150f,
 * and attaches views by id through attachViewByID2. The views land in the CirclePositioningLayout
 * with id locationContent. Two views are attached for k2 and one for an id the map was not given,
 * and the anchors are then counted and walked.
 */
package com.lorvavik.radarmap.customer

import android.app.Application
import android.view.View
import com.lorvavik.radarmap.base.CirclePositioningLayout
import com.lorvavik.radarmap.customer.info.RadarMapLevel
import com.lorvavik.radarmap.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The knowledge radar map: a view attached to a level's id stands once for that id (a second one
 * replaces it), and an id the map was not given attaches nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RadarMapLayoutTest {

    @Test
    fun attachedViewReplacesTheOneOfTheSameId() {
        val context = RuntimeEnvironment.getApplication()
        val map = RadarMapLayout(context, null)
        map.setInfo(listOf(RadarMapLevel.S, RadarMapLevel.B, RadarMapLevel.D), listOf("k1", "k2", "k3"), 150f)
        val location = map.findViewById<CirclePositioningLayout>(R.id.locationContent)

        val first = View(context)
        val second = View(context)
        map.attachViewByID2("k2", first)
        map.attachViewByID2("k2", second)
        map.attachViewByID2("unknown", View(context))

        // There is one anchor in all: the second k2 view took the first one's place, and "unknown"
        // added nothing.
        assertEquals(1, location.getCurrentAnchorCount())
        var attached: View? = null
        location.travelAllAnchor { attached = it }
        assertSame(second, attached)
        // The view is tagged under radar_layout_id_tag with the id it was attached for.
        assertEquals("k2", second.getTag(R.id.radar_layout_id_tag))
        // The replaced view has been taken out of the map entirely.
        assertNull(first.parent)
    }
}
