/*
 * Checks SpiralView's tap handling. A tap on a ball reports that ball's index and MagicMirrorKey
 * through OnPointClickedListener, and a tap beside the balls reports nothing. The view is laid out
 * full screen in a plain Activity, and taps are fed straight to onTouchEvent as down and up pairs.
 * The ball's position is converted from design units with the scales ScreenUtils gives.
 */
package com.lorvavik.phone.student.module.find.widget

import android.app.Activity
import android.app.Application
import android.os.SystemClock
import android.view.MotionEvent
import com.lorvavik.phone.app.lib.common.utils.ScreenUtils
import com.lorvavik.phone.student.module.find.data.bean.MagicMirrorKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpiralViewTest {

    @Test
    fun tapOnABallTellsItsKnowledgePointAndATapBesideTheBallsTellsNothing() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val metrics = activity.resources.displayMetrics
        val view = SpiralView(activity)
        // Laid out by hand to the display size, because the view is never attached to a window.
        view.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        val keys = listOf(
            MagicMirrorKey(1, 11L, "一元一次方程"),
            MagicMirrorKey(2, 12L, "因式分解"),
            MagicMirrorKey(3, 13L, "勾股定理")
        )
        // The keys are set before the listener, and each ball stands for the key at its index.
        view.setMagicMirrorKeys(keys)
        val clicked = mutableListOf<Pair<Int, MagicMirrorKey>>()
        view.setOnPointClickedListener(object : SpiralView.OnPointClickedListener {
            override fun onClick(index: Int, magicMirrorKey: MagicMirrorKey) {
                clicked.add(index to magicMirrorKey)
            }
        })

        // (1, 1) lies outside every ball, so no click is reported.
        tap(view, 1f, 1f)
        assertTrue(clicked.isEmpty())

        // Ball 1 stands at (229, 390) in design units, 40 units wide.
        val screen = ScreenUtils.getInstance(activity)!!
        val sx = screen.horizaontalScale!!
        val sy = screen.verticalScale!!
        // x is the ball's left edge 229 plus half its 40-unit width, times sx. y is 390·sy plus 20
        // units scaled by sx rather than sy.
        tap(view, (229 + 20) * sx, 390 * sy + 20 * sx)

        assertEquals(1, clicked.size)
        assertEquals(1, clicked[0].first)
        // assertSame shows the listener gets the very instance from the list, index 1.
        assertSame(keys[1], clicked[0].second)
    }

    private fun tap(view: SpiralView, x: Float, y: Float) {
        val downTime = SystemClock.uptimeMillis()
        val down = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0)
        // Both events share downTime, with the up 10 ms later, so they read as one short tap.
        val up = MotionEvent.obtain(downTime, downTime + 10, MotionEvent.ACTION_UP, x, y, 0)
        view.onTouchEvent(down)
        view.onTouchEvent(up)
        // MotionEvent.obtain takes the events from a pool, and recycle hands them back.
        down.recycle()
        up.recycle()
    }
}
