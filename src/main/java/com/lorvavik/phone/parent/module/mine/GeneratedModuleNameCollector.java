/*
 * The constructor registers five module names, one collect call each, in the order shown. The
 * inherited ModuleNameCollector base decides what collecting them does.
 */
package com.lorvavik.phone.parent.module.mine;

import androidx.annotation.VisibleForTesting;

import com.p2m.core.module.ModuleNameCollector;

@VisibleForTesting
public final class GeneratedModuleNameCollector extends ModuleNameCollector {

    public GeneratedModuleNameCollector() {
        collect("CommonAccount");
        collect("CommonScan");
        collect("ParentMine");
        collect("CommonMagicCamera");
        collect("CommonSetting");

    }
}
