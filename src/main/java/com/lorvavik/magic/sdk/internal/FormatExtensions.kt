/*
 * Null-safe conversions that turn missing values into zero, false or an empty string.
 */
package com.lorvavik.magic.sdk.internal

internal fun Int?.value() : Int = if (this == null) 0 else this

internal fun Double?.value() : Double = if (this == null) 0.0 else this

internal fun Float?.value() : Float = if (this == null) 0F else this

internal fun Long?.value() : Long = if (this == null) 0L else this

internal fun Boolean?.value() : Boolean = this == true

/**
 * Any parse failure, null included, gives 0: "12a" becomes 0, while "-7" becomes -7.
 */
internal fun String?.toSafeInt() = try { Integer.parseInt(this) } catch (e: Throwable) { 0 }

internal fun Boolean?.toInt() = if (this == true) 1 else 0

/**
 * Only exactly 1 is true, so 2 or null gives false.
 */
internal fun Int?.toBoolean() = this != null && this == 1

internal fun String?.value() = this ?: ""
