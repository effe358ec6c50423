/*
 * Maps nullable values to defaults, giving zero, false or the empty string for null.
 */
@file:JvmName("FormatExtensionsKt")

package com.lorvavik.phone.common.bridge.internal

fun Int?.value(): Int {
    return this ?: 0
}

fun Double?.value(): Double {
    return this ?: 0.0
}

fun Float?.value(): Float {
    return this ?: 0.0F
}

fun Long?.value(): Long {
    return this ?: 0
}

fun Boolean?.value(): Boolean {
    return this ?: false
}

/**
 * Null and any text that toInt rejects, such as "12a", both yield 0.
 */
fun String?.toSafeInt() =
    try {
        this?.toInt() ?: 0
    } catch (t: Throwable) {
        0
    }


fun Boolean?.toInt() = this.value().let { if (it == true) 1 else 0 }

/**
 * Only 1 maps to true, so null, 0 and 2 all give false.
 */
fun Int?.toBoolean() = this.value().let { if (it == 1) true else false }

fun String?.value(): String {
    return this ?: ""
}
