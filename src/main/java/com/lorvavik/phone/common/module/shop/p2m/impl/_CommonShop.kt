/*
 * Module object of the shop: api and init are each built lazily on first access, and the init
 * block declares the dependencies on CommonAccount and ParentMine by name.
 */
package com.lorvavik.phone.common.module.shop.p2m.impl

import com.lorvavik.phone.common.module.shop.p2m.api.CommonShop
import com.lorvavik.phone.common.module.shop.p2m.api.CommonShopApi
import com.p2m.core.module.ModuleInit

internal class _CommonShop : CommonShop() {

    override val api: CommonShopApi by lazy { _CommonShopApi() }

    override val init: ModuleInit by lazy { _CommonShopInit() }

    init {
        // The shop module's collector names these before it.
        dependOn("CommonAccount")
        dependOn("ParentMine")
    }
}
