package com.lorvavik.phone.app

import com.lorvavik.jx.libmiddle.base.OkaySystem
import com.lorvavik.jx.libmiddle.initialization.InitializationInstructor
import com.lorvavik.jx.module.parent.account.ParentLoginSuccessManager
import com.lorvavik.jx.module.student.account.StudentLoginSuccessManager
import com.lorvavik.phone.common.privacyprotocol.InitializationChoreographer

/**
 * BigApp for tests: a process runs BigApp's start once, but Robolectric runs it for every test while the jx log-in
 * bus (a process-wide singleton) keeps what an earlier start registered on it, and the init choreographers keep the
 * components that each earlier start added (each of which would init again, starting the statistics SDK's thread),
 * and the jx system keeps each start's token-invalid listeners (each of which would log out again).
 */
class TestBigApp : BigApp() {
    override fun onCreate() {
        runCatching { ParentLoginSuccessManager.getInstance().unRegisterLoginEventBus() }
        runCatching { StudentLoginSuccessManager.getInstance().unRegisterLoginEventBus() }
        (OkaySystem::class.java.getDeclaredField("tokenInvalidListeners").apply { isAccessible = true }.get(OkaySystem.getInstance()) as MutableList<*>).clear()
        listOf(InitializationChoreographer, InitializationInstructor).forEach { choreographer ->
            (choreographer.javaClass.getDeclaredField("components").apply { isAccessible = true }.get(choreographer) as MutableSet<*>).clear()
        }
        super.onCreate()
    }
}
