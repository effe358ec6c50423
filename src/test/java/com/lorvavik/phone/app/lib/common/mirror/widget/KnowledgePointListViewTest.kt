/*
 * Answers the knowledge point list's request with code 0 and null data, and sets up a loading
 * adapter, an online network and a plain activity. It then inflates the list's layout and waits
 * until the failure text shows. The texts helper gathers the text of every visible TextView in a
 * view tree, so text on hidden loading pages doesn't count.
 */
package com.lorvavik.phone.app.lib.common.mirror.widget

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.phone.app.lib.common.R
import com.lorvavik.phone.common.loading.Gloading
import com.lorvavik.phone.common.loading.adapter.GlobalAdapter
import com.lorvavik.phone.common.module.main.awaitAnswers
import com.lorvavik.phone.common.module.main.pointAt
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The magic mirror's knowledge point list: an answer that succeeds without data shows the failure page.
 */
@RunWith(RobolectricTestRunner::class)
class KnowledgePointListViewTest {

    @Test
    fun aSuccessAnswerWithoutDataShowsTheFailurePage() = LocalHttpServer().use { server ->
        server.answer("ok-app-web/v1/magicMirror/centerKlist", """{"code":0,"data":null}""")
        Gloading.initDefault(GlobalAdapter())
        pointAt(server)
        // The active network is given internet capability in Robolectric's connectivity shadow, so
        // anything that asks whether the device is online is told it is.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        activity.setContentView(R.layout.mirror_knowledge_point_view)
        // Runs the work queued on the main looper during inflation before the window is made
        // visible.
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric leaves the window GONE; the list delivers its answers once its window shows.
        activity.window.decorView.dispatchWindowVisibilityChanged(View.VISIBLE)
        val list = activity.findViewById<View>(R.id.knowledge_point_list_view)
        // The same condition is checked again after awaitAnswers returns, so the test fails if the
        // text never showed.
        awaitAnswers { "加载失败" in texts(list) }

        assertTrue("加载失败" in texts(list))
    }

    private fun texts(view: View): List<String> = when {
        // A view that isn't VISIBLE is dropped together with its whole subtree.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
