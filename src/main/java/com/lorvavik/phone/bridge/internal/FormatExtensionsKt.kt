/*
 * Null-safe defaults for boxed values, string-to-int parsing and 1/0 boolean conversion.
 */
package com.lorvavik.phone.bridge.internal

// Format

fun Int?.value() = this ?: 0


fun Double?.value() = this ?: .0

fun Float?.value() = this ?: .0f

fun Long?.value() = this ?: 0

fun Boolean?.value() = this == true

/**
 * Null or unparsable text, such as "12a", returns 0 instead of throwing.
 */
fun String?.toSafeInt() = try {
    this?.run { Integer.parseInt(this) } ?: 0
} catch (e: Throwable) {
    0
}

fun Boolean?.toInt() = if (this == true) 0x1 else 0x0

fun Int?.toBoolean(): Boolean = this != null && this == 0x1

fun String?.value() = this ?: ""
