/*
 * Adds the student message fragment to a bare FragmentActivity and checks that connectivity
 * decides whether the message page loads in its web view or the error layout shows instead. The
 * setup hands the shared libraries the application before each test, and show commits
 * synchronously so the fragment's view exists when read.
 */
package com.lorvavik.jx.module.student.fragment

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic
import com.lorvavik.jx.module.student.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StudentMessageFragmentTest {

    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startJx() {
        // What BigApp hands the jx libraries at start.
        AppContext.setContext(app)
        LibMiddleApplicationLogic.getInstance().init(app)
    }

    private fun show(): Pair<StudentMessageFragment, View> {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = StudentMessageFragment()
        // commitNow builds the fragment's view before returning, so requireView below does not
        // throw.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment to fragment.requireView()
    }

    @Test
    fun withANetworkTheMessageListPageLoadsInTheWebView() {
        val (_, root) = show()

        val webView = root.findViewById<WebView>(R.id.webView)
        assertEquals(View.VISIBLE, webView.visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.layout_error).visibility)
        // Only the page's ending is checked, so the host before it may vary.
        assertTrue(shadowOf(webView).lastLoadedUrl.endsWith("im/index.html"))
    }

    @Test
    fun withoutANetworkTheErrorPageShowsAndATapOnItDoesNotReload() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the fragment find no connection, so this must come before
        // show creates it.
        shadowOf(cm).setActiveNetworkInfo(null)
        val (_, root) = show()
        val webView = root.findViewById<WebView>(R.id.webView)
        val error = root.findViewById<View>(R.id.layout_error)
        assertEquals(View.GONE, webView.visibility)
        assertEquals(View.VISIBLE, error.visibility)

        error.performClick()

        // The error stays and the web view is never reloaded, since there is still no network.
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(0, shadowOf(webView).reloadInvocations)
    }
}
