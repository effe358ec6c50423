package com.lorvavik.jx.module.parent

import android.os.Looper
import com.lorvavik.android.okrouter.api.OkRouter
import com.lorvavik.jx.core.http.HttpRequester
import com.lorvavik.jx.core.logprint.OkayLogPrintManager
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.account.entity.UserInfo
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic
import com.lorvavik.jx.libmiddle.base.OkaySystem
import com.lorvavik.jx.libmiddle.common.utils.CommonUtils
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.okayapp_lib_http.http.config.HttpConfigInterface
import com.lorvavik.okayapp_lib_http.http.config.HttpConfigure
import com.lorvavik.phone.common.widgets.init.CommonWidgetsInit
import com.lorvavik.ui.resouces.skin.SkinContext
import com.sun.net.httpserver.HttpServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.util.Collections
import java.util.zip.GZIPInputStream

/** The parts of the app's start that the parent screens read, with a parent signed in; requests go to [server]. */
class SignedInParent {
    val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /** Paths asked, in order, and the last body sent to each. */
    val asked: MutableList<String> = Collections.synchronizedList(mutableListOf<String>())
    val bodies: MutableMap<String, String> = Collections.synchronizedMap(mutableMapOf<String, String>())

    fun answer(path: String, json: String) = server.createContext("/$path") { exchange ->
        val raw = exchange.requestBody
        val gzip = exchange.requestHeaders.getFirst("Content-Encoding") == "gzip"
        bodies[path] = (if (gzip) GZIPInputStream(raw) else raw).bufferedReader().readText()
        asked.add(path)
        val body = json.toByteArray()
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    fun start(parentName: String = "王芳") {
        server.start()
        val app = RuntimeEnvironment.getApplication()
        app.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        CommonWidgetsInit.init(app, null)
        AppContext.setContext(app)
        LibMiddleApplicationLogic.getInstance().init(app)
        SkinContext.context = app
        SkinContext.isRoleStudent = { false }
        HttpConfigure.init(app, object : HttpConfigInterface() {
            override fun logPrint(i: Int, tag: String, msg: String) {}
            override fun getChannel(): String? = null
        })
        Urls.BASE_URL = "http://127.0.0.1:${server.address.port}/"
        HttpRequester.init(Urls.BASE_URL)
        OkayLogPrintManager.init(app, "http://localhost:1/", "okayplus")
        OkRouter.init(app)
        OkaySystem.getInstance().setLoginPhone("13800000000")
        OkayUser.getInstance().setUser(UserInfo().apply {
            uid = "1"; token = "t"; role = "0"; isbind = "1"; name = parentName; phone = "13800000000"
            childinfos = mutableListOf(UserInfo.ChildInfosEntity().apply { childid = "2"; this.name = "child" })
        })
        tapLater()
    }

    /** The screens drop a tap that comes within two seconds of the last one (CommonUtils): the next tap is a later one. */
    fun tapLater() = CommonUtils::class.java.getDeclaredField("lastClickTime").run {
        isAccessible = true
        setLong(null, 0L)
    }

    /** Waits (up to 10 s) until [n] requests have come in. */
    fun awaitAsked(n: Int) {
        val deadline = System.currentTimeMillis() + 10_000
        while (asked.size < n && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    fun stop() = server.stop(0)
}
