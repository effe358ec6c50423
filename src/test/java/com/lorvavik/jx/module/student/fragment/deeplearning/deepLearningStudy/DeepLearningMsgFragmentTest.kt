/*
 * Checks that the deep-learning message fragment reloads its web view when a deep-learning chat
 * screen is destroyed. The test first hands the application to the shared libraries, widgets and
 * skin context with a student role, then adds the fragment and records a reload count of zero
 * before the chat is built and destroyed.
 */
package com.lorvavik.jx.module.student.fragment.deeplearning.deepLearningStudy

import android.app.Application
import android.os.Looper
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic
import com.lorvavik.jx.module.student.R
import com.lorvavik.jx.module.student.activity.StudentDeepLearningChatActivity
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
class DeepLearningMsgFragmentTest {

    @Test
    fun closingAChatReloadsTheDeepLearningMessageList() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setContext(app)
        LibMiddleApplicationLogic.getInstance().init(app)
        CommonWidgetsInit.init(app, null)
        SkinContext.context = app
        SkinContext.isRoleStudent = { true }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = DeepLearningMsgFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val webView = fragment.requireView().findViewById<WebView>(R.id.webView)
        assertEquals(0, shadowOf(webView).reloadInvocations)

        // The chat is built with no intent; only its destruction matters, and idle delivers what
        // that posts to the fragment.
        Robolectric.buildActivity(StudentDeepLearningChatActivity::class.java).setup().destroy()
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly one reload, not merely some.
        assertEquals(1, shadowOf(webView).reloadInvocations)
    }
}
