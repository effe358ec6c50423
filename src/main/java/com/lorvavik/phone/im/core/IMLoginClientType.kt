/*
 * Lists the two login client kinds, student and parent.
 */
package com.lorvavik.phone.im.core

enum class IMLoginClientType {
    PHONE_STUDENT, PHONE_PARENT
}
