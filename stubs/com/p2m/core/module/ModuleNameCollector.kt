// Stand-in for the P2M runtime (com.p2m.core.module): names of the modules an app (or a module run alone) is made of.
package com.p2m.core.module

/**
 * Subclasses call [collect] once per module name in their constructor. The runtime looks the
 * subclass up as `<package of the application class>.GeneratedModuleNameCollector`.
 */
abstract class ModuleNameCollector {
    private val names = LinkedHashSet<String>()

    internal val moduleNames: List<String>
        get() = names.toList()

    protected fun collect(moduleName: String) {
        names.add(moduleName)
    }
}
