package com.lorvavik.jx.libmiddle.fragments.mirror

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.lorvavik.jx.R
import com.lorvavik.jx.core.http.HttpRequester
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.phone.common.widgets.init.CommonWidgetsInit
import com.lorvavik.ui.resouces.skin.SkinContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MagicMirrorMainFragmentTest {

    @Test
    fun subjectsThatCannotBeFetchedShowTheErrorPageInsteadOfTheLoading() {
        val app = RuntimeEnvironment.getApplication()
        app.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        CommonWidgetsInit.init(app, null)
        AppContext.setContext(app)
        SkinContext.context = app
        SkinContext.isRoleStudent = { false }
        // Nothing listens on this port, so the request fails as an unreachable server would.
        HttpRequester.init("http://localhost:1/")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = MagicMirrorMainFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.loading).visibility)

        val errorLayout = view.findViewById<View>(R.id.errorLayout)
        val deadline = System.currentTimeMillis() + 10_000
        while (errorLayout.visibility != View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(View.VISIBLE, errorLayout.visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.loading).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.dataLayout).visibility)
    }
}
