/*
 * Supplies four module names during construction, one per call to the collect method inherited
 * from ModuleNameCollector, in the order written.
 */
package com.lorvavik.phone.parent_teacher.module.find;

import androidx.annotation.VisibleForTesting;

import com.p2m.core.module.ModuleNameCollector;

@VisibleForTesting
public final class GeneratedModuleNameCollector extends ModuleNameCollector {
  public GeneratedModuleNameCollector() {
    collect("CommonAccount");
    collect("ParentFind");
    collect("PTFind");
    collect("CommonMagicCamera");
  }
}
