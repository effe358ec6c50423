/*
 * Implements the shop launcher: the delegate gets a block that constructs a new ShopFragment each
 * time it runs, and nothing else is set up here.
 */
package com.lorvavik.phone.common.module.shop.p2m.impl

import androidx.fragment.app.Fragment

import com.lorvavik.phone.common.module.shop.p2m.api.CommonShopLauncher
import com.lorvavik.phone.common.module.shop.ui.fragment.ShopFragment
import com.p2m.core.launcher.FragmentLauncher

internal class _CommonShopLauncher : CommonShopLauncher {

    override val fragmentOfCommonShop: FragmentLauncher<Fragment> by FragmentLauncher.delegate {
        ShopFragment()
    }
}
