/*
 * Starts GuideActivity with only the contexts it needs and nobody signed in. It then finds its
 * ViewPager and checks that there are two pages and that only the second shows btn_experience.
 */
package com.lorvavik.jx.activity

import android.app.Application
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.lorvavik.jx.R
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.phone.common.widgets.init.CommonWidgetsInit
import com.lorvavik.ui.resouces.skin.SkinContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GuideActivityTest {

    @Test
    fun theGuideShowsItsTwoPagesAndOnlyTheLastOffersToStart() {
        val app = RuntimeEnvironment.getApplication()
        CommonWidgetsInit.init(app, null)
        AppContext.setContext(app)
        SkinContext.context = app
        // With no user signed in, the skin takes its student role from the signed-out setting.
        SkinContext.isRoleStudent = { SkinContext.isRoleStudentWhenLogOut }

        val activity = Robolectric.buildActivity(GuideActivity::class.java).setup().get()

        val pager = findPager(activity.window.decorView)!!
        assertEquals(2, pager.adapter!!.count)
        // ViewPager keeps one page on each side of the current one by default, so both pages are
        // attached at once. The check relies on the children being in page order.
        val pages = (0 until pager.childCount).map { pager.getChildAt(it) }
        val buttons = pages.map { it.findViewById<View>(R.id.btn_experience).visibility }
        assertEquals(listOf(View.GONE, View.VISIBLE), buttons)
    }

    private fun findPager(view: View): ViewPager? {
        // Searches the view tree depth-first and returns the first ViewPager found, or null when
        // there is none.
        if (view is ViewPager) return view
        if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) findPager(view.getChildAt(i))?.let { return it }
        }
        return null
    }
}
