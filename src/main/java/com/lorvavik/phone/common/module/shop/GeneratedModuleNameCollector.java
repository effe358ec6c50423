/*
 * Registers three module names with the ModuleNameCollector base class, calling collect once for
 * each in the listed order when constructed.
 */
package com.lorvavik.phone.common.module.shop;

import androidx.annotation.VisibleForTesting;

import com.p2m.core.module.ModuleNameCollector;

@VisibleForTesting
public final class GeneratedModuleNameCollector extends ModuleNameCollector {

  public GeneratedModuleNameCollector() {
    collect("CommonAccount");
    collect("ParentMine");
    collect("CommonShop");
  }
}
