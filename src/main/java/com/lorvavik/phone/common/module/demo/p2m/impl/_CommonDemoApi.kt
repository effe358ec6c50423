/*
 * Holds one instance each of the launcher, service and event implementations.
 */
package com.lorvavik.phone.common.module.demo.p2m.impl

import com.lorvavik.phone.common.module.demo.p2m.api.CommonDemoApi
import com.lorvavik.phone.common.module.demo.p2m.api.CommonDemoEvent
import com.lorvavik.phone.common.module.demo.p2m.api.CommonDemoLauncher
import com.lorvavik.phone.common.module.demo.p2m.api.CommonDemoService

/**
 * 模块的公开api实现类，持有[CommonDemoLauncher]、[CommonDemoService]、[CommonDemoEvent]的实现。
 */
internal class _CommonDemoApi : CommonDemoApi {
    /**
     * All three are built eagerly with this object, which _CommonDemo creates lazily, so they
     * exist from the first API access.
     */
    override val launcher: CommonDemoLauncher = _CommonDemoLauncher()
    override val service: CommonDemoService = _CommonDemoService()
    override val event: CommonDemoEvent = _CommonDemoEvent()
}
