/*
 * Adds each role's main fragment, taken from its P2M launcher, to a bare FragmentActivity and
 * reads back the tab bar's keys in child order together with the child fragments that are visible.
 * startModules initialises P2M and Gloading's default adapter before the host is built, and the
 * fragments are created only after that. Parents and PTs get all five tabs and open on their own
 * find page; teachers get three tabs and open on the AI service.
 */
package com.lorvavik.phone.common.module.roles

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.app.lib.common.MainTabConfig
import com.lorvavik.phone.common.loading.Gloading
import com.lorvavik.phone.common.loading.adapter.GlobalAdapter
import com.lorvavik.phone.common.module.aiservice.ui.fragment.AIServiceFragment
import com.lorvavik.phone.common.module.parent.p2m.api.Parent
import com.lorvavik.phone.common.module.pt.p2m.api.PT
import com.lorvavik.phone.common.module.teacher.p2m.api.Teacher
import com.lorvavik.phone.common.widgets.OKFragmentTabBar
import com.lorvavik.parent_teacher.module.find.ui.PTFindFragment
import com.lorvavik.phone.parent.module.find.ui.ParentFindFragment
import com.p2m.core.P2M
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The main fragment of each role, as its module's launcher gives it to the main activity. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class RoleMainFragmentsTest {

    /**
     * Rebuilt before every test, so no fragment from an earlier test stays attached.
     */
    private lateinit var host: FragmentActivity

    @Before
    fun startModules() {
        P2M.init(RuntimeEnvironment.getApplication())
        Gloading.initDefault(GlobalAdapter())
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    private fun show(main: Fragment): Pair<List<String>, List<Fragment>> {
        // commitNow attaches the fragment synchronously, so requireView and the child fragments
        // are ready on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, main).commitNow()
        // The tab bar id comes from the parent module's R and is looked up in the main fragments
        // of all three roles.
        val tabBar = main.requireView().findViewById<OKFragmentTabBar>(com.lorvavik.phone.common.module.parent.R.id.student_bottom_tab_bar)
        // Each child's tag holds its Tab; the cast fails the test if a child is not a tab view.
        val keys = (0 until tabBar.childCount).map { (tabBar.getChildAt(it).tag as OKFragmentTabBar.Tab).key }
        // Only the visible child fragments are kept, which reveals the tab each role opens on.
        return keys to main.childFragmentManager.fragments.filter { it.isVisible }
    }

    /**
     * The five keys in the exact order the parent and PT bars must list them.
     */
    private val allTabs = listOf(MainTabConfig.FIND, MainTabConfig.AI_SERVICE, MainTabConfig.SHOP, MainTabConfig.MESSAGE, MainTabConfig.MINE).map { it.key }

    @Test
    fun theParentMainShowsFindFirst() {
        val (keys, shown) = show(P2M.launcherOf(Parent::class.java).fragmentOfMain.navigation())
        assertEquals(allTabs, keys)
        // The visible fragments form the failure message, so a wrong first tab shows which page
        // opened instead.
        assertTrue(shown.toString(), shown.any { it is ParentFindFragment })
    }

    @Test
    fun thePTMainShowsFindFirst() {
        val (keys, shown) = show(P2M.launcherOf(PT::class.java).fragmentOfMain.navigation())
        assertEquals(allTabs, keys)
        assertTrue(shown.toString(), shown.any { it is PTFindFragment })
    }

    @Test
    fun theTeacherMainShowsAIServiceFirst() {
        val (keys, shown) = show(P2M.launcherOf(Teacher::class.java).fragmentOfMain.navigation())
        // The teacher's bar holds only these three keys, in this order.
        assertEquals(listOf(MainTabConfig.AI_SERVICE, MainTabConfig.MESSAGE, MainTabConfig.MINE).map { it.key }, keys)
        assertTrue(shown.toString(), shown.any { it is AIServiceFragment })
    }
}
