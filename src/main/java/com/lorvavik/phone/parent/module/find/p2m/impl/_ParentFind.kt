/*
 * Supplies this module's API and initializer, each built lazily on first access, and declares by
 * name the three modules it depends on.
 */
package com.lorvavik.phone.parent.module.find.p2m.impl

import com.lorvavik.phone.parent.module.find.p2m.api.ParentFind
import com.lorvavik.phone.parent.module.find.p2m.api.ParentFindApi
import com.p2m.core.module.ModuleInit

internal class _ParentFind : ParentFind() {

    override val api: ParentFindApi by lazy { _ParentFindApi() }

    override val init: ModuleInit by lazy { _ParentFindInit() }

    init {
        dependOn("CommonAccount")
        dependOn("ParentMine")
        dependOn("CommonMagicCamera")
    }

}
