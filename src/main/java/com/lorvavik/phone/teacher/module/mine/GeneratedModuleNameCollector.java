/*
 * Passes four module name strings, CommonAccount, CommonScan, TeacherMine and CommonSetting, to
 * the inherited collect method in that order on construction.
 */
package com.lorvavik.phone.teacher.module.mine;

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
    collect("TeacherMine");
    collect("CommonSetting");
  }
}
