/*
 * Clears process-wide state left by earlier tests before BigApp's own onCreate runs, so that each
 * test's start begins as a first start.
 */
package com.lorvavik.phone.app

import androidx.core.content.FileProvider
import com.lorvavik.jx.libmiddle.base.OkaySystem
import com.lorvavik.jx.libmiddle.initialization.InitializationInstructor
import com.lorvavik.jx.module.parent.account.ParentLoginSuccessManager
import com.lorvavik.jx.module.student.account.StudentLoginSuccessManager
import com.lorvavik.jx.core.exts.CLICK_OBJ
import com.lorvavik.jx.core.exts.removeKeyValue
import com.lorvavik.phone.common.privacyprotocol.InitializationChoreographer
import com.lorvavik.phone.common.utils.clearMinimumInterval

/**
 * BigApp for tests: a process runs BigApp's start once, but Robolectric runs it for every test while the jx log-in
 * bus (a process-wide singleton) keeps what an earlier start registered on it, and the init choreographers keep the
 * components that each earlier start added (each of which would init again, starting the statistics SDK's thread),
 * and the jx system keeps each start's token-invalid listeners (each of which would log out again), and the click
 * guards of both parts keep the last tap (a tap soon after an earlier test's would be dropped), and the file provider
 * keeps the paths of the first test that asked it (each test has its own storage). Every test runs on it.
 */
class TestBigApp : BigApp() {
    override fun onCreate() {
        // runCatching keeps the start going when unregistering fails, for instance when nothing
        // was registered.
        runCatching { ParentLoginSuccessManager.getInstance().unRegisterLoginEventBus() }
        runCatching { StudentLoginSuccessManager.getInstance().unRegisterLoginEventBus() }
        (OkaySystem::class.java.getDeclaredField("tokenInvalidListeners").apply { isAccessible = true }.get(OkaySystem.getInstance()) as MutableList<*>).clear()
        // Both choreographers keep their components in a private set named components, so the same
        // reflective clear serves both.
        listOf(InitializationChoreographer, InitializationInstructor).forEach { choreographer ->
            (choreographer.javaClass.getDeclaredField("components").apply { isAccessible = true }.get(choreographer) as MutableSet<*>).clear()
        }
        // The key combines CLICK_OBJ's hash code with the guard's suffix, clearing the last tap
        // kept for that object.
        CLICK_OBJ.removeKeyValue("${CLICK_OBJ.hashCode()}__C_L._")
        CLICK_OBJ.clearMinimumInterval("_C_L._")
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // The parent start runs last, on the cleared state.
        super.onCreate()
    }
}
