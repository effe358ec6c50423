/*
 * Checks that InitializationChoreographer runs a component's init only after authorize with true,
 * and only once. A recording component implements the pre-init, authorize and init behaviours and
 * logs each call into steps. The assertions read that log back.
 */
package com.lorvavik.phone.common.privacyprotocol

import android.app.Application
import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.lorvavik.phone.common.privacyprotocol"])
class InitializationChoreographerTest {

    private val steps = ArrayList<String>()

    private val component = object : InitializationBehave.PreInit, InitializationBehave.Authorize,
        InitializationBehave.Init {
        override fun preInit(context: Context) { steps.add("preInit") }
        override fun authorize(context: Context, auth: Boolean) { steps.add("authorize $auth") }
        override fun init(context: Context) { steps.add("init") }
        override fun accept(visitor: InitializationVisitor) = visitor.visit(this)
    }

    @Test
    fun initRunsOnlyOnceTheProtocolIsAgreed() {
        val context: Context = RuntimeEnvironment.getApplication()
        // The component is added before init, so the choreographer knows it when scheduling runs.
        InitializationChoreographer.addComponent(component)
        InitializationChoreographer.init(context)

        // The choreographer is an object: the app's start may have scheduled it already in this JVM.
        InitializationChoreographer.schedule(context, false)
        // distinct drops repeats, because an earlier schedule in the same JVM may already have run
        // preInit and authorize false.
        assertEquals(listOf("preInit", "authorize false"), steps.distinct())

        InitializationChoreographer.schedule(context, true)
        // takeLast and count keep the checks valid whatever ran before this test.
        assertEquals(listOf("authorize true", "init"), steps.takeLast(2))
        assertEquals(1, steps.count { it == "init" })
    }
}
