/*
 * Module class that builds its API and init objects lazily on first access and declares, by name,
 * the three modules it depends on.
 */
package com.lorvavik.phone.parent_teacher.module.find.p2m.impl

import com.lorvavik.phone.parent_teacher.module.find.p2m.api.PTFind
import com.lorvavik.phone.parent_teacher.module.find.p2m.api.PTFindApi
import com.p2m.core.module.ModuleInit

internal class _PTFind : PTFind() {

    override val api: PTFindApi by lazy { _PTFindApi() }

    override val init: ModuleInit by lazy { _PTFindInit() }

    init {
        dependOn("CommonAccount")
        dependOn("ParentFind")
        dependOn("CommonMagicCamera")
    }
}
