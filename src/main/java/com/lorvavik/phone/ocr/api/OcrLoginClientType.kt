package com.lorvavik.phone.ocr.api

/**
 * Used as the default when no client type has been set.
 */
enum class OcrLoginClientType {
    STUDENT, PARENT
}
