/*
 * Checks the app update flow against a LocalHttpServer in three ways: the check from the about
 * screen, the offer on the main screen after login, and the download once the update is accepted.
 * The about screen is driven by calling handleFlutterInvoke with an upgradeVersion method call,
 * the call its Flutter page makes. The server answers the upgrade getdata path. Dialogs are found
 * through ShadowDialog and their buttons by exact text.
 */
package com.lorvavik.phone.common.module.update

import android.Manifest
import android.app.Service
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.app.data.local.ProtocolCache
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.main.awaitAnswers
import com.lorvavik.phone.common.module.main.logIn
import com.lorvavik.phone.common.module.main.logOut
import com.lorvavik.phone.common.module.main.pointAt
import com.lorvavik.phone.common.module.setting.ui.AboutUsActivity
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class UpdateDialogTest {

    /**
     * A depth-first search that returns the first view whose text equals text exactly, or null;
     * hidden views match too.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /** A forced update found from 关于我们 downloads its file once "马上更新" is tapped (storage granted). */
    @Test
    fun updatingNowDownloadsTheNewVersion() = LocalHttpServer().use { server ->
        ProtocolCache.hasUpdateArchive.value = false
        // Both protocol flags are set and the looper drained before the about screen exists.
        ProtocolCache.firstAgreedArchive.value = true
        ShadowLooper.idleMainLooper()
        pointAt(server)
        // The url points back at this server, whose next answer serves the file's contents.
        server.answer("plus-okay-middle/sapi/plusapi/appupgrade/getdata",
            """{"code":0,"data":{"type":2,"title":"新版本","url":"${server.url}app/jx-2.apk","versioncode":999}}""")
        server.answer("app/jx-2.apk", "apk bytes")
        val app = RuntimeEnvironment.getApplication()
        // Storage is granted before the tap, so accepting the update doesn't stop at a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        // What the Flutter page of 关于我们 calls on its method channel.
        about.handleFlutterInvoke("", about, MethodCall("upgradeVersion", null), {}, MethodChannel(object : BinaryMessenger {}, "c"))
        awaitAnswers { ShadowDialog.getLatestDialog() != null }

        ShadowDialog.getLatestDialog().window!!.decorView.withText("马上更新")!!.performClick()
        // peek waits without consuming the intent, so nextStartedService below still returns it.
        awaitAnswers { shadowOf(app).peekNextStartedService() != null }
        // The host creates the download service the library starts in the app's process.
        val started = shadowOf(app).nextStartedService
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildService(Class.forName(started.component!!.className) as Class<Service>, started).create().startCommand(0, 1)
        // The expected file has the same name as the url's last segment, placed under XDFXXT in
        // external storage.
        val file = File(Environment.getExternalStorageDirectory(), "XDFXXT/jx-2.apk")
        // Waits until the service has written bytes before the file is read.
        awaitAnswers { file.length() > 0 }

        assertEquals("apk bytes", file.readText())
    }

    /** On the main screen after the log-in the app checks for a new version itself and offers it. */
    @Test
    fun theMainScreenOffersANewVersion() = LocalHttpServer().use { server ->
        server.answer("plus-okay-middle/sapi/plusapi/appupgrade/getdata",
            """{"code":0,"data":{"type":1,"title":"新版本","url":"${server.url}app/jx-3.apk","versioncode":998}}""")
        logIn(Role.PARENT, server)
        // A shown dialog counts as the offer when some view in it reads 下次再说; the lambda is
        // evaluated again on every poll.
        val offer = { ShadowDialog.getShownDialogs().map { it.window!!.decorView }.firstOrNull { it.withText("下次再说") != null } }
        awaitAnswers { offer() != null }

        // The title from the getdata answer must appear in the offer.
        assertEquals("新版本", (offer()!!.withText("新版本") as TextView).text.toString())
        logOut()
    }

    /** The update check from 关于我们 tells the server the installed version. */
    @Test
    fun theUpdateCheckSendsTheAppsVersion() = LocalHttpServer().use { server ->
        pointAt(server)
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        about.handleFlutterInvoke("", about, MethodCall("upgradeVersion", null), {}, MethodChannel(object : BinaryMessenger {}, "c"))

        // The check's request body is JSON, and its vn field must carry 1.0.0.
        val check = JSONObject(server.await("plus-okay-middle/sapi/plusapi/appupgrade/getdata")!!.body)
        assertEquals("1.0.0", check.getString("vn"))
    }
}
