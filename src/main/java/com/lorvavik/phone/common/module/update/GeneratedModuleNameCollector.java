/*
 * Registers two module names with the inherited ModuleNameCollector, one collect call each, when
 * the collector is constructed.
 */
package com.lorvavik.phone.common.module.update;

import androidx.annotation.VisibleForTesting;

import com.p2m.core.module.ModuleNameCollector;

@VisibleForTesting
public final class GeneratedModuleNameCollector extends ModuleNameCollector {

    public GeneratedModuleNameCollector() {
        collect("CommonUpdate");
        collect("CommonAccount");
    }
}
