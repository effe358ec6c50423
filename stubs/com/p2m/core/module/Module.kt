// Stand-in for the P2M runtime (com.p2m.core.module): base of every module class (`_<Name>` in `<module>.p2m.impl`).
package com.p2m.core.module

import com.p2m.core.internal.LaunchInterceptors
import com.p2m.core.launcher.ILaunchActivityInterceptor
import kotlin.reflect.KClass

abstract class Module<out A : ModuleApi<*, *, *>> {
    abstract val api: A

    abstract val init: ModuleInit

    private val dependencies = LinkedHashSet<String>()

    /** Names of the modules this one depends on, in declaration order. */
    internal val dependencyNames: List<String>
        get() = dependencies.toList()

    /** This module is started only after the module named [moduleName]. */
    protected fun dependOn(moduleName: String) {
        dependencies.add(moduleName)
    }

    /** Makes [interceptor] the one that launchers naming [clazz] in their interceptors run. */
    protected fun <I : ILaunchActivityInterceptor> collectInterceptorForLaunchActivity(clazz: KClass<I>, interceptor: I) {
        LaunchInterceptors.collect(clazz, interceptor)
    }
}
