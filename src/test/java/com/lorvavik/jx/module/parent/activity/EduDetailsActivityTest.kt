/*
 * A Robolectric test showing that the full player's detail button opens the talk that is playing.
 * It wires up the app's libraries by hand, puts one talk into AudioPlayManager's shared play list
 * and marks it current, then opens the player and clicks the detail button. The page that opens
 * must be titled with the talk and load its H5 detail page. The teardown clears the player's
 * shared state.
 */
package com.lorvavik.jx.module.parent.activity

import android.app.Application
import android.os.Looper
import android.widget.FrameLayout
import com.lorvavik.android.okrouter.api.OkRouter
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.jx.module.parent.R
import com.lorvavik.jx.module.parent.base.ParentApplicationLogic
import com.lorvavik.jx.module.parent.fragment.okayletter.entity.Talk
import com.lorvavik.jx.module.parent.player.v2.AudioPlayManager
import com.lorvavik.jx.module.parent.webview.OkayWebView
import com.lorvavik.phone.common.widgets.init.CommonWidgetsInit
import com.lorvavik.ui.resouces.skin.SkinContext
import com.lorvavik.ui.resouces.ui.CommonTitleLayout
import org.junit.After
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
class EduDetailsActivityTest {

    /**
     * AudioPlayManager's state is static, so it is cleared after every test; otherwise later tests
     * would start with a talk already current.
     */
    @After
    fun tearDown() {
        AudioPlayManager.currentPlayInfo = null
        AudioPlayManager.currentState = 0
    }

    @Test
    fun theFullPlayersDetailButtonOpensThePlayingTalksPage() {
        val app = RuntimeEnvironment.getApplication()
        // An AppCompat theme is set on the application before any activity is built.
        app.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        CommonWidgetsInit.init(app, null)
        AppContext.setContext(app)
        LibMiddleApplicationLogic.getInstance().init(app)
        ParentApplicationLogic.getInstance().setApplication(app)
        SkinContext.context = app
        SkinContext.isRoleStudent = { false }
        OkRouter.init(app)
        // The H5 base set here is the prefix of the URL asserted at the end.
        Urls.BASE_H5_URL = "http://localhost:1/"
        val talk = Talk().apply { talkId = 5; talkTitle = "talk 5"; audioUrl = "http://localhost:1/5.mp3" }
        AudioPlayManager.updatePlayInfoList_Talk(listOf(talk), "", 7, "point")
        // The first entry of the list just built is made current, so the detail page opens for
        // talk 5.
        AudioPlayManager.currentPlayInfo = AudioPlayManager.getPlayInfoList()!![0]
        AudioPlayManager.currentState = 2

        val player = Robolectric.buildActivity(MusicDetaileActivity::class.java).setup().get()
        // The click only records the start on the application, and that intent is used to build
        // the details page.
        player.findViewById<android.view.View>(R.id.widget_detaile).performClick()
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(EduDetailsActivity::class.java, intent).setup().get()
        // Idling the main looper lets the page attach its web view and load its page before both
        // are checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("talk 5", activity.findViewById<CommonTitleLayout>(R.id.titleLayout).titleView.text.toString())
        val web = activity.findViewById<FrameLayout>(R.id.mFrameLayout).getChildAt(0) as OkayWebView
        // The expected URL is BASE_H5_URL plus expert/share/topicdetail.html with talkId 5, taken
        // from the talk set up above.
        assertEquals("http://localhost:1/expert/share/topicdetail.html?talkId=5", shadowOf(web.webView).lastLoadedUrl)
    }
}
