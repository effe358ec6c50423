/*
 * Stores a value in a Bundle, under a fixed key, inside a local Binder, so the value travels by
 * reference instead of being serialised.
 */
package com.lorvavik.jx.ocr.util

import android.content.Intent
import android.os.Binder
import android.os.Bundle

/**
 * 防止 binder 超出大小
 */
class OcrPreventOverflowLocalBinder<T> private constructor(
    val data: T?
) : Binder() {

    companion object {

        private const val KEY = "com.lorvavik.jx.ocr.util.OcrPreventOverflowLocalBinder"

        fun <T> putTo(bundle: Bundle, data: T?) {
            bundle.putBinder(KEY, OcrPreventOverflowLocalBinder(data))
        }

        @Suppress("UNCHECKED_CAST")
        fun <T> get(intent: Intent): T? {
            // Returns null if extras or the key are missing; the cast to T is unchecked.
            return (intent.extras?.getBinder(KEY) as? OcrPreventOverflowLocalBinder<T>)?.data
        }
    }
}
