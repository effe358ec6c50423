package com.lorvavik.phone.app

import com.lorvavik.jx.module.parent.account.ParentLoginSuccessManager

/**
 * BigApp for tests: a process runs BigApp's start once, but Robolectric runs it for every test while the jx log-in
 * bus (a process-wide singleton) keeps what an earlier start registered on it.
 */
class TestBigApp : BigApp() {
    override fun onCreate() {
        runCatching { ParentLoginSuccessManager.getInstance().unRegisterLoginEventBus() }
        super.onCreate()
    }
}
