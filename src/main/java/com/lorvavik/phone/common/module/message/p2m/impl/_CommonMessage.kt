/*
 * Binds the message module to P2M. Its API and init objects are built lazily on first access, and
 * it declares CommonAccount as a dependency.
 */
package com.lorvavik.phone.common.module.message.p2m.impl

import com.lorvavik.phone.common.module.message.p2m.api.CommonMessage
import com.lorvavik.phone.common.module.message.p2m.api.CommonMessageApi
import com.p2m.core.module.ModuleInit

internal class _CommonMessage : CommonMessage() {

    override val api: CommonMessageApi by lazy { _CommonMessageApi() }

    override val init: ModuleInit by lazy { _CommonMessageInit() }

    init {
        // The message module's collector names CommonAccount before it.
        dependOn("CommonAccount")
    }
}
