/*
 * Coordinates initialization phases across registered components. initFirst must run before any
 * phase method or isAuth, because the visitors are lateinit and throw on first access otherwise.
 * Each phase picks the components implementing its interface and hands each to that phase's
 * visitor, which holds the context from initFirst. The context passed to the phase methods is not
 * used.
 */
package com.lorvavik.jx.libmiddle.initialization

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("StaticFieldLeak")
object InitializationInstructor : InitializationBehave.PreInit, InitializationBehave.Authorize, InitializationBehave.Init {

    private lateinit var preInitVisitor: InitializationForPreInit
    private lateinit var authorizeVisitor: InitializationForAuthorize
    private lateinit var initVisitor: InitializationForInit
    /**
     * A set, so adding the same component twice has no effect, and the order in which components
     * are visited is not defined.
     */
    private val components = HashSet<InitializationBehave>()

    val isAuth: Boolean
        get() = authorizeVisitor.auth

    fun initFirst(context: Context) {
        preInitVisitor = InitializationForPreInit(context)
        authorizeVisitor = InitializationForAuthorize(context)
        initVisitor = InitializationForInit(context)
    }

    fun addComponent(component: InitializationBehave) {
        components.add(component)
    }

    override fun preInit(context: Context) {
        val preInitCompents = components.filterIsInstance(InitializationBehave.PreInit::class.java)
        preInitCompents.forEach(preInitVisitor::visit)
    }

    override fun authorize(context: Context, auth: Boolean) {
        // Stored before visiting, so the components and isAuth both see this call's flag.
        authorizeVisitor.auth = auth
        val authorizeCompents = components.filterIsInstance(InitializationBehave.Authorize::class.java)
        authorizeCompents.forEach(authorizeVisitor::visit)
    }

    override fun init(context: Context) {
        val initCompents = components.filterIsInstance(InitializationBehave.Init::class.java)
        initCompents.forEach(initVisitor::visit)
    }

    override fun accept(visitor: InitializationVisitor) {
        visitor.visit(this)
    }
}
