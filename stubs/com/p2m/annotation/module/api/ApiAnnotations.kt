// Stand-in for the P2M runtime (com.p2m.annotation): markers for what a module exposes in its API.
package com.p2m.annotation.module.api

import kotlin.reflect.KClass

/** A type that other modules may see through this module's API. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class ApiUse

/** The module's service implementation. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class ApiService

/** The module's event declaration. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class ApiEvent

/** One event of an [ApiEvent] declaration. */
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FUNCTION, AnnotationTarget.FIELD)
@Retention(AnnotationRetention.BINARY)
annotation class ApiEventField

/** An activity or fragment exposed through the module's launcher. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class ApiLauncher(
    val launcherName: String,
    val launchActivityInterceptor: Array<KClass<*>> = []
)

/** A launch-activity interceptor exposed by the module. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class ApiLaunchActivityInterceptor(val interceptorName: String)
