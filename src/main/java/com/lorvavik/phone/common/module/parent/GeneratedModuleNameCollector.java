/*
 * Passes seven module names to the inherited collect() when constructed, one call each in the
 * order shown, and holds no state of its own.
 */
package com.lorvavik.phone.common.module.parent;

import androidx.annotation.VisibleForTesting;

import com.p2m.core.module.ModuleNameCollector;

@VisibleForTesting
public final class GeneratedModuleNameCollector extends ModuleNameCollector {
    public GeneratedModuleNameCollector() {
        collect("CommonAccount");
        collect("ParentMine");
        collect("Parent");
        collect("CommonAiService");
        collect("ParentFind");
        collect("CommonShop");
        collect("CommonMessage");
    }
}
