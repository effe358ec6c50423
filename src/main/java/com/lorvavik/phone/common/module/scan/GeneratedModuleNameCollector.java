/*
 * Passes two module names to the inherited collect() when constructed, in the order shown.
 */
package com.lorvavik.phone.common.module.scan;

import androidx.annotation.VisibleForTesting;

import com.p2m.core.module.ModuleNameCollector;

@VisibleForTesting
public final class GeneratedModuleNameCollector extends ModuleNameCollector {
    public GeneratedModuleNameCollector() {
        collect("CommonAccount");
        collect("CommonScan");
    }
}
