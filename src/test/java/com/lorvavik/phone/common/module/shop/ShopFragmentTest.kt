/*
 * Checks that the shop tab shows a parent with no related child a notice and a button to relate
 * one. The test sets up P2M and the loading library, then publishes a completed user fetch for a
 * parent. It adds the shop fragment from the CommonShop launcher to a bare FragmentActivity and
 * reads the texts that the notice shows.
 */
package com.lorvavik.phone.common.module.shop

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.lorvavik.jx.R
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.common.loading.Gloading
import com.lorvavik.phone.common.loading.adapter.GlobalAdapter
import com.lorvavik.phone.common.module.account.data.event.Entrance
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.data.event.UserInfoFetchStatus
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.account.p2m.impl.mutable
import com.lorvavik.phone.common.module.shop.p2m.api.CommonShop
import com.p2m.core.P2M
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class ShopFragmentTest {

    /**
     * Collects the texts of visible TextViews depth-first; because visibility is checked first, a
     * hidden group drops its whole subtree.
     */
    private fun View.texts(): List<String> = when {
        visibility != View.VISIBLE -> emptyList()
        this is TextView -> listOf(text.toString())
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun aParentWithoutAChildSeesTheNoticeAndItsRelateButton() {
        // Both libraries are set up before the account event is published and before the launcher
        // is asked for the fragment.
        P2M.init(RuntimeEnvironment.getApplication())
        Gloading.initDefault(GlobalAdapter())
        // A parent whose info is fetched and who has no child.
        P2M.eventOf(CommonAccount::class.java).mutable().userInfoFetchStatus.value =
            UserInfoFetchStatus.COMPLETED(UserInfo.Parent(7L, "token", Entrance.LOGIN))
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The shop tab of the role main screens.
        val shop: Fragment = P2M.launcherOf(CommonShop::class.java).fragmentOfCommonShop.navigation()
        // commitNow attaches the fragment at once, so its view exists before the looper is idled
        // and the checks run.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, shop).commitNow()
        ShadowLooper.idleMainLooper()

        val notice = shop.requireView().findViewById<ViewGroup>(R.id.ll_unbind_child)
        assertEquals(View.VISIBLE, notice.visibility)
        // isShown needs the button and every ancestor to be visible, not just the button itself.
        assertTrue(notice.findViewById<View>(R.id.bt_bind).isShown)
        // The failure message lists every text found, so a failed check shows what the notice
        // actually held.
        assertTrue(notice.texts().toString(), notice.texts().containsAll(listOf("还没有关联孩子，关联后即可进入商城", "关联孩子")))
    }
}
