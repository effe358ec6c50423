/*
 * Checks OkayWebView's offline path. With no active network, loadUrl shows the error view and
 * leaves the inner WebView without a URL. Once a connected Wi-Fi network is set, clicking retry
 * loads the same URL and hides the error view. Widgets, AppContext and the skin context are set up
 * before the view is built.
 */
package com.lorvavik.jx.core.widget.webview

import android.app.Activity
import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import com.lorvavik.jx.core.R
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.phone.common.widgets.init.CommonWidgetsInit
import com.lorvavik.ui.resouces.skin.SkinContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OkayWebViewTest {

    @Test
    fun aFirstPageAskedForOfflineShowsTheErrorAndLoadsOnceRetriedOnline() {
        val app = RuntimeEnvironment.getApplication()
        app.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        CommonWidgetsInit.init(app, null)
        AppContext.setContext(app)
        SkinContext.context = app
        // The role lambda is fixed to student for this run.
        SkinContext.isRoleStudent = { true }
        val network = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // A null active network is how ConnectivityManager reports being offline.
        network.setActiveNetworkInfo(null)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The view receives its activity through a WeakReference.
        val view = OkayWebView(WeakReference(activity))
        activity.setContentView(view)

        view.loadUrl("https://h5.example/page")
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.errorView).visibility)
        // A null URL shows that the request never reached the WebView.
        assertNull(view.webView.url)

        // The arguments are the detailed state, the Wi-Fi type, subtype 0, available true and the
        // overall state CONNECTED.
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // Retry loads the URL that the failed loadUrl was given.
        view.findViewById<View>(R.id.layout_error_retry).performClick()

        assertEquals("https://h5.example/page", view.webView.url)
        assertEquals(View.GONE, view.findViewById<View>(R.id.errorView).visibility)
    }
}
