/*
 * Supplies seven module names during construction, each passed to the inherited collect method in
 * the order written, with CommonAccount first and PTMine last.
 */
package com.lorvavik.phone.parent_teacher.module.mine;

import androidx.annotation.VisibleForTesting;

import com.p2m.core.module.ModuleNameCollector;

@VisibleForTesting
public final class GeneratedModuleNameCollector extends ModuleNameCollector {
  public GeneratedModuleNameCollector() {
    collect("CommonAccount");
    collect("CommonScan");
    collect("ParentMine");
    collect("TeacherMine");
    collect("CommonMagicCamera");
    collect("CommonSetting");
    collect("PTMine");
  }
}
