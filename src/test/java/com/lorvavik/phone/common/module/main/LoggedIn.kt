/*
 * Shared test helpers that log a role in without the log-in screen, open main tabs, log out, point
 * the app at a local server and pump the main looper. logIn stores the log-in through LoginUtils
 * as a real log-in does and opens MainActivity from the Main launcher's intent. logOut waits for
 * the user info request that the log-in started before clearing. awaitAnswers is the common wait:
 * it runs the looper and its clock in 20 ms steps.
 */
package com.lorvavik.phone.common.module.main

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.lorvavik.jx.R
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.jx.module.hostsetting.HostConfig
import com.lorvavik.jx.module.hostsetting.HostSetting
import com.lorvavik.phone.app.data.local.ProtocolCache
import com.lorvavik.phone.app.lib.common.MainTabConfig
import com.lorvavik.phone.common.api.okayhttp.OkayHttpPlugins
import com.lorvavik.phone.common.module.account.data.bean.LoginResponse
import com.lorvavik.phone.common.module.account.data.event.Entrance
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.data.event.UserInfoFetchStatus
import com.lorvavik.phone.common.module.account.data.local.LoginParentUserInfoCache
import com.lorvavik.phone.common.module.account.data.event.LoginStatus
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.account.p2m.impl.mutable
import com.lorvavik.phone.common.module.account.utils.LoginUtils
import com.lorvavik.phone.common.module.main.p2m.api.Main
import com.lorvavik.phone.common.module.main.ui.MainActivity
import com.lorvavik.phone.common.widgets.OKFragmentTabBar
import com.p2m.core.P2M
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/**
 * Test helper: the app started with its protocol agreed and pointed at [server]; [role] logged in as a log-in stores
 * it (its uid 7, a PT's parent part too; a parent's child [childUid]; its bound [phone]), without the log-in screen. Returns the main screen.
 */
fun logIn(role: Role, server: LocalHttpServer, childUid: Long? = null, phone: String? = null): MainActivity {
    ProtocolCache.hasUpdateArchive.value = false
    ProtocolCache.firstAgreedArchive.value = true
    // The looper is idled so work posted after the protocol values changed runs before the log-in.
    shadowOf(Looper.getMainLooper()).idle()
    pointAt(server)
    // The device is online (Robolectric reports no network until told).
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    val online = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
    // The internet capability is attached to the active network, so the app sees the device as
    // online.
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
    // The child uid is stored before the log-in is handled, so it is in place while the log-in
    // runs. Null leaves no child.
    LoginParentUserInfoCache.childUidArchive.value = childUid
    // systemId and parentSystemId are both 7, userType takes role.httpSymbol, and verifyTel is the
    // given phone, which may be null.
    val login = LoginResponse().apply { systemId = 7L; parentSystemId = 7L; token = "t"; userType = role.httpSymbol; verifyTel = phone }
    LoginUtils.handleLoginSuccess(Entrance.LOGIN, role, login, true)
    shadowOf(Looper.getMainLooper()).idle()
    // The main screen as the Main launcher opens it (the start hands on to it through that launcher).
    var main: Intent? = null
    // The channel keeps the launcher's intent instead of starting it; navigation runs the launcher
    // so main gets set.
    P2M.launcherOf(Main::class.java).activityOfMain.launchChannel { main = it }.navigation()
    return Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
}

/** Taps [tab] in the main screen's bar, which drops a tap within 300 ms (wall clock) of the last guarded tap in the test. */
fun MainActivity.openTab(tab: MainTabConfig) {
    // 310 ms is just over the bar's 300 ms guard, so the tap below is never dropped.
    Thread.sleep(310)
    // The !! throws when the bar has no tab with this key, which fails the calling test.
    findViewById<OKFragmentTabBar>(R.id.student_bottom_tab_bar).getTabViewByKey(tab.key)!!.performClick()
}

/** Logs out again once the user info asked at the log-in has come (the modules outlive a test). */
fun logOut() {
    // The wait lasts until the fetch status leaves LOADING, for at most 5 s.
    awaitAnswers { P2M.eventOf(CommonAccount::class.java).userInfoFetchStatus.value !is UserInfoFetchStatus.LOADING }
    LoginUtils.clearLoginData(RuntimeEnvironment.getApplication(), "test")
    shadowOf(Looper.getMainLooper()).idle()
}

/** Forgets the logged user that a test set on the account events (the modules outlive a test class). */
fun forgetLogIn() {
    P2M.eventOf(CommonAccount::class.java).mutable().loginStatus.value = LoginStatus.NONE
    // loginStatus is reset to NONE and userInfo to null, which clears what openSelfInfo set.
    P2M.eventOf(CommonAccount::class.java).mutable().userInfo.value = null
}

/** Points the app at [server]: its host setting, and the HTTP library, which takes its base from it once at the start. */
fun pointAt(server: LocalHttpServer) {
    HostConfig.setHost(HostSetting.getCurrentHostType()!!, server.url)
    // Both the host setting and the HTTP library's base URL are set, because the library reads its
    // base only at the start.
    OkayHttpPlugins.getPlugins().setBaseUrl(server.url)
}

/** Runs the main looper (its clock too, so frames are drawn) while the server's answers come in (up to 5 s). */
fun awaitAnswers(until: () -> Boolean = { false }) = repeat(250) {
    // This return leaves awaitAnswers itself, because repeat's lambda is inlined, so no further
    // rounds run.
    if (until()) return
    Thread.sleep(20)
    // idleFor also moves the looper's clock forward by 20 ms, so delayed messages such as frame
    // callbacks come due.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
}
