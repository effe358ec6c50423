/*
 * Assembles the shop module's API: one launcher and one service instance are created along with
 * this object, which _CommonShop builds lazily. The event slot holds EmptyModuleEvent.
 */
package com.lorvavik.phone.common.module.shop.p2m.impl

import com.lorvavik.phone.common.module.shop.p2m.api.CommonShopApi
import com.lorvavik.phone.common.module.shop.p2m.api.CommonShopLauncher
import com.lorvavik.phone.common.module.shop.p2m.api.CommonShopService
import com.p2m.core.module.EmptyModuleEvent

internal class _CommonShopApi : CommonShopApi {

    override val launcher: CommonShopLauncher = _CommonShopLauncher()

    override val service: CommonShopService = _CommonShopService()

    override val event = EmptyModuleEvent
}
