/*
 * Casts to _PTEvent to reach its writable view, and any other PTEvent implementation throws
 * ClassCastException.
 */
package com.lorvavik.phone.common.module.pt.p2m.impl

import com.lorvavik.phone.common.module.pt.p2m.api.PTEvent

internal fun PTEvent.mutable(): _PTEvent_Mutable = (this as _PTEvent)._mutable
