// Stand-in for the P2M runtime (com.p2m.core.module): the launcher, service and event parts of a module.
package com.p2m.core.module

interface ModuleLauncher

interface ModuleService

interface ModuleEvent

/** What one module shows to the others. */
interface ModuleApi<out L : ModuleLauncher, out S : ModuleService, out E : ModuleEvent> {
    val launcher: L
    val service: S
    val event: E
}

/** Launcher part of a module that launches nothing. */
object EmptyModuleLauncher : ModuleLauncher {
    val INSTANCE: EmptyModuleLauncher get() = this
}

/** Service part of a module that offers no service. */
object EmptyModuleService : ModuleService {
    val INSTANCE: EmptyModuleService get() = this
}

/** Event part of a module that sends no event. */
object EmptyModuleEvent : ModuleEvent {
    val INSTANCE: EmptyModuleEvent get() = this
}
