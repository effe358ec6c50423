/*
 * Launcher contract of the shop module, implemented by _CommonShopLauncher and reached through
 * CommonShopApi's launcher.
 */
package com.lorvavik.phone.common.module.shop.p2m.api

import androidx.fragment.app.Fragment

import com.p2m.core.launcher.FragmentLauncher
import com.p2m.core.module.ModuleLauncher

interface CommonShopLauncher : ModuleLauncher {

    /**
     * Hands out ShopFragment, as wired in _CommonShopLauncher.
     */
    val fragmentOfCommonShop: FragmentLauncher<Fragment>
}
