// Stand-in for the P2M runtime (com.p2m.core): entry point: config, launch interceptors, module start and API look-up.
package com.p2m.core

import android.content.Context
import android.util.Log
import com.p2m.core.internal.LaunchInterceptors
import com.p2m.core.internal.Modules
import com.p2m.core.launcher.GlobalLaunchActivityInterceptor
import com.p2m.core.log.ILogger
import com.p2m.core.log.Level
import com.p2m.core.module.Module
import com.p2m.core.module.ModuleApi
import com.p2m.core.module.ModuleEvent
import com.p2m.core.module.ModuleLauncher
import com.p2m.core.module.ModuleService
import kotlin.reflect.KClass

object P2M {

    class Config internal constructor() {
        internal var logger: ILogger? = null

        fun setLogger(logger: ILogger) {
            this.logger = logger
        }
    }

    private val config = Config()

    @Volatile
    private var context: Context? = null

    fun config(block: Config.() -> Unit) {
        config.block()
    }

    /** Runs [interceptor] before every launch, ahead of those added earlier. */
    fun addInterceptorToHead(context: Context, interceptor: GlobalLaunchActivityInterceptor) {
        remember(context)
        LaunchInterceptors.addToHead(interceptor)
    }

    /** Runs [interceptor] before every launch, after all others. */
    fun addInterceptorToTail(context: Context, interceptor: GlobalLaunchActivityInterceptor) {
        remember(context)
        LaunchInterceptors.addToTail(interceptor)
    }

    /**
     * Starts the modules of the app (named by `GeneratedModuleNameCollector` in the application
     * class's package), each after those it depends on: onEvaluate, its tasks, onCompleted.
     * Runs on the calling thread; a second call does nothing.
     */
    fun init(context: Context) {
        remember(context)
        Modules.start(requireContext())
    }

    fun <A : ModuleApi<*, *, *>> apiOf(clazz: Class<out Module<A>>): A = moduleApi(clazz)

    fun <A : ModuleApi<*, *, *>> apiOf(clazz: KClass<out Module<A>>): A = moduleApi(clazz.java)

    inline fun <reified M : Module<*>> apiOf(): ModuleApi<*, *, *> = moduleApi(M::class.java)

    fun <L : ModuleLauncher> launcherOf(clazz: Class<out Module<ModuleApi<L, *, *>>>): L = apiOf(clazz).launcher

    fun <L : ModuleLauncher> launcherOf(clazz: KClass<out Module<ModuleApi<L, *, *>>>): L = apiOf(clazz).launcher

    inline fun <reified M : Module<*>> launcherOf(): ModuleLauncher = moduleApi<ModuleApi<*, *, *>>(M::class.java).launcher

    fun <S : ModuleService> serviceOf(clazz: Class<out Module<ModuleApi<*, S, *>>>): S = apiOf(clazz).service

    fun <S : ModuleService> serviceOf(clazz: KClass<out Module<ModuleApi<*, S, *>>>): S = apiOf(clazz).service

    inline fun <reified M : Module<*>> serviceOf(): ModuleService = moduleApi<ModuleApi<*, *, *>>(M::class.java).service

    fun <E : ModuleEvent> eventOf(clazz: Class<out Module<ModuleApi<*, *, E>>>): E = apiOf(clazz).event

    fun <E : ModuleEvent> eventOf(clazz: KClass<out Module<ModuleApi<*, *, E>>>): E = apiOf(clazz).event

    inline fun <reified M : Module<*>> eventOf(): ModuleEvent = moduleApi<ModuleApi<*, *, *>>(M::class.java).event

    @PublishedApi
    internal fun <A : ModuleApi<*, *, *>> moduleApi(clazz: Class<*>): A {
        @Suppress("UNCHECKED_CAST")
        return Modules.moduleOf(clazz).api as A
    }

    internal fun requireContext(): Context =
        context ?: throw IllegalStateException("P2M has no context yet: call P2M.init first")

    /** The latest application: a process has one, a test host makes one a test. */
    private fun remember(context: Context) {
        this.context = context.applicationContext ?: context
    }

    internal fun log(level: Level, msg: String, throwable: Throwable? = null) {
        val logger = config.logger
        if (logger != null) {
            logger.log(level, msg, throwable)
        } else {
            val priority = when (level) {
                Level.DEBUG -> Log.DEBUG
                Level.INFO -> Log.INFO
                Level.WARNING -> Log.WARN
                Level.ERROR -> Log.ERROR
            }
            Log.println(priority, "P2M", if (throwable == null) msg else msg + '\n' + Log.getStackTraceString(throwable))
        }
    }
}
