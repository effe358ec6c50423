// Stand-in for the P2M runtime (com.p2m.annotation): marks a module's own ModuleInit class.
package com.p2m.annotation.module

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class ModuleInitializer
