/*
 * Gives writable access to account events; the receiver must be a _CommonAccountEvent, or the cast
 * throws ClassCastException.
 */
@file:JvmName("_CommonAccountApiKt")

package com.lorvavik.phone.common.module.account.p2m.impl

import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountEvent

fun CommonAccountEvent.mutable(): _CommonAccountEvent_Mutable {
    return (this as _CommonAccountEvent)._mutable
}
