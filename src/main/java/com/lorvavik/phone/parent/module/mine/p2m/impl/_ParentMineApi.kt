/*
 * Bundles the launcher and service implementations, both built eagerly with the API object.
 */
package com.lorvavik.phone.parent.module.mine.p2m.impl

import com.lorvavik.phone.parent.module.mine.p2m.api.ParentMineApi
import com.lorvavik.phone.parent.module.mine.p2m.api.ParentMineLauncher
import com.lorvavik.phone.parent.module.mine.p2m.api.ParentMineService
import com.p2m.core.module.EmptyModuleEvent

class _ParentMineApi : ParentMineApi {

    override val launcher: ParentMineLauncher = _ParentMineLauncher()

    override val service: ParentMineService = _ParentMineService()

    /**
     * The module exposes no events of its own.
     */
    override val event: EmptyModuleEvent = EmptyModuleEvent

}
