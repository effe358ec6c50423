/*
 * Returns the writable event view, and throws ClassCastException unless the receiver is a
 * _CommonScanEvent.
 */
@file:JvmName("_CommonScanApiKt")

package com.lorvavik.phone.common.module.scan.p2m.impl

import com.lorvavik.phone.common.module.scan.p2m.api.CommonScanEvent

fun CommonScanEvent.mutable(): _CommonScanEvent_Mutable = (this as _CommonScanEvent)._mutable
