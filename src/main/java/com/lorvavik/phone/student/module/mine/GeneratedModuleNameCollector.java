/*
 * Passes five module name strings, CommonAccount first and CommonMagicCamera fourth, to the
 * inherited collect method in this fixed order whenever the collector is constructed.
 */
package com.lorvavik.phone.student.module.mine;

import androidx.annotation.VisibleForTesting;

import com.p2m.core.module.ModuleNameCollector;

/**
 * Don't modify!!
 */
@VisibleForTesting
public final class GeneratedModuleNameCollector extends ModuleNameCollector {
  public GeneratedModuleNameCollector() {
    collect("CommonAccount");
    collect("CommonScan");
    collect("StudentMine");
    collect("CommonMagicCamera");
    collect("CommonSetting");
  }
}
