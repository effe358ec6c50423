/*
 * Drives `KSearchActivity` under Robolectric. `openSearch` sets up the shared utilities and the
 * loading framework, starts the screen with an `input` extra of 7L, and idles the main looper so
 * posted work, such as attaching fragments, has run. One test picks a recommended point through
 * the `KRecommendFragment` listener and expects the screen to finish with that point as its
 * result. The others check the search box and that the recommend `FlowView` gets a non-zero height
 * once points arrive, whether the adapter receives them after a layout or holds them before it is
 * assigned.
 */
package com.lorvavik.phone.parent.module.find.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.EditText
import android.widget.ImageView
import com.lorvavik.phone.common.loading.Gloading
import com.lorvavik.phone.common.loading.adapter.GlobalAdapter
import com.lorvavik.phone.common.utils.init.CommonUtilsInit
import com.lorvavik.phone.common.widgets.flow.FlowView
import com.lorvavik.phone.parent.module.find.R
import com.lorvavik.phone.parent.module.find.adapter.KSearchFlowAdapter
import com.lorvavik.phone.parent.module.find.model.view.KLevel
import com.lorvavik.phone.parent.module.find.model.view.KViewData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KSearchActivityTest {

    private fun openSearch(): KSearchActivity {
        val app = RuntimeEnvironment.getApplication()
        // These set-up calls come before `buildActivity`, so they are already in place when the
        // activity is created during `setup()`.
        CommonUtilsInit.init(app)
        Gloading.initDefault(GlobalAdapter())
        val intent = Intent(app, KSearchActivity::class.java).putExtra("input", 7L)
        // `idleMainLooper` runs work posted during creation, which lets the fragments be found
        // straight away.
        return Robolectric.buildActivity(KSearchActivity::class.java, intent).setup().get().also { ShadowLooper.idleMainLooper() }
    }

    @Test
    fun aRecommendedKnowledgePointPickedIsTheScreensAnswer() {
        val activity = openSearch()

        // `single()` fails if the recommend fragment is missing or was added more than once.
        val recommend = activity.supportFragmentManager.fragments.filterIsInstance<KRecommendFragment>().single()
        val picked = KViewData(31L, "相似三角形", KLevel.DAI_GONG_KE)
        // Calls the listener directly instead of tapping a row; `!!` throws if the fragment never
        // set it.
        recommend.onItemClickListener!!.invoke(picked)

        assertTrue(activity.isFinishing)
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The picked point must come back under the `output` key of the result intent.
        assertEquals(picked, result.resultIntent.getParcelableExtra<KViewData>("output"))
    }

    /** The search box says what to type, as the school search's does, beside a back arrow that shows. */
    @Test
    fun theSearchBoxAsksForAKnowledgePoint() {
        val search = openSearch()
        assertEquals("请输入知识点", search.findViewById<EditText>(R.id.input).hint.toString())
        assertEquals(true, search.findViewById<ImageView>(R.id.search_back).drawable != null)
    }

    /**
     * The recommend fragment's `FlowView` has the id `container`, and needs the fragment's view to
     * exist.
     */
    private fun recommendFlow(activity: KSearchActivity) = activity.supportFragmentManager.fragments
        .filterIsInstance<KRecommendFragment>().single().requireView().findViewById<FlowView>(R.id.container)

    /**
     * Each point's id is its index, so `points("a", "b")` gives ids 0 and 1.
     */
    private fun points(vararg texts: String) = texts.mapIndexed { i, text -> KViewData(i.toLong(), text, KLevel.DAI_GONG_KE) }

    /**
     * Draws onto a 320×480 bitmap only so the flow's draw path runs; the canvas is thrown away.
     */
    private fun drawn(flow: FlowView) = flow.draw(Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)))

    /** Recommended points that come after the flow was laid out empty are laid out before they are drawn. */
    @Test
    fun recommendedPointsGivenAfterALayoutAreLaidOutBeforeTheyAreDrawn() {
        val flow = recommendFlow(openSearch())

        (flow.adapter as KSearchFlowAdapter).setData(points("相似三角形", "勾股定理"))
        // Lets the layout requested by `setData` run before drawing; a height above 0 shows the
        // points were measured.
        ShadowLooper.idleMainLooper()
        drawn(flow)

        assertTrue(flow.height > 0)
    }

    /** Points an adapter holds before it is given to the flow are laid out and drawn. */
    @Test
    fun pointsHeldBeforeTheAdapterIsGivenAreLaidOut() {
        val flow = recommendFlow(openSearch())

        // The subclass supplies `onItemClick`, and the data is set before the flow sees the
        // adapter.
        flow.adapter = object : KSearchFlowAdapter() {
            override fun onItemClick(data: KViewData) {}
        }.apply { setData(points("相似三角形", "勾股定理")) }
        ShadowLooper.idleMainLooper()
        drawn(flow)

        assertTrue(flow.height > 0)
    }
}
