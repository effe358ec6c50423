/*
 * Keeps a registry of startup components and drives them in stages through three visitors. PreInit
 * runs once on the first schedule call, Authorize runs on every schedule call with the current
 * consent flag, and Init runs only while consent is true. init must be called before schedule,
 * isAuth, or any addComponent that runs after scheduling, because the visitors are lateinit.
 */
package com.lorvavik.phone.common.privacyprotocol

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.MainThread

@SuppressLint("StaticFieldLeak")
object InitializationChoreographer : InitializationBehave {

    /**
     * A set, so a component is registered only once; components are visited in no guaranteed
     * order.
     */
    private val components = HashSet<InitializationBehave>()

    private var scheduled = false
    private lateinit var preInitVisitor: InitializationForPreInit
    private lateinit var authorizeVisitor: InitializationForAuthorize
    private lateinit var initVisitor: InitializationForInit

    val isAuth: Boolean get() {
        return authorizeVisitor.auth
    }

    @MainThread
    @JvmStatic
    fun init(context: Context) {
        preInitVisitor = InitializationForPreInit(context)
        authorizeVisitor = InitializationForAuthorize(context)
        initVisitor = InitializationForInit(context)
    }

    @MainThread
    @JvmStatic
    fun addComponent(component: InitializationBehave) {
        if (components.contains(component)) {
            return
        }
        components.add(component)

        if (scheduled) {
            // A component added after scheduling gets every stage at once, using the last consent
            // flag.
            scheduleSingle(component, isAuth)
        }
    }

    @MainThread
    @JvmStatic
    fun schedule(context: Context, isAuth: Boolean) {
        if (!scheduled) {
            components.filterIsInstance<InitializationBehave.PreInit>()
                .forEach { preInitVisitor.visit(it) }
            // Set after the first pass, so repeated schedule calls never rerun PreInit.
            scheduled = true
        }

        // The flag is stored before visiting so Authorize components and isAuth see the new value;
        // every call with true runs Init again.
        authorizeVisitor.auth = isAuth
        components.filterIsInstance<InitializationBehave.Authorize>()
            .forEach { authorizeVisitor.visit(it) }

        if (isAuth) {
            components.filterIsInstance<InitializationBehave.Init>()
                .forEach { initVisitor.visit(it) }
        }
    }

    private fun scheduleSingle(component: InitializationBehave, isAuth: Boolean) {
        preInitVisitor.visit(component)
        authorizeVisitor.visit(component)
        if (isAuth) {
            initVisitor.visit(component)
        }
    }

    override fun accept(visitor: InitializationVisitor) {
        visitor.visit(this)
    }
}
