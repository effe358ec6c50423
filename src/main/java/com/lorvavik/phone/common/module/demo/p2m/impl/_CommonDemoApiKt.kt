@file:JvmName("_CommonDemoApiKt")

package com.lorvavik.phone.common.module.demo.p2m.impl

import com.lorvavik.phone.common.module.demo.p2m.api.CommonDemoEvent

/**
 * 获取关联的[_CommonDemoEvent_Mutable]对象，注意此对象不应该被外部调用
 */
internal fun CommonDemoEvent.mutable(): _CommonDemoEvent_Mutable =
    (this as _CommonDemoEvent)._mutable
