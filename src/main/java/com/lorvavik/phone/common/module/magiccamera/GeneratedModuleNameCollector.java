/*
 * Passes two module names to the inherited collect method, in a fixed order, each time an instance
 * is constructed.
 */
package com.lorvavik.phone.common.module.magiccamera;

import androidx.annotation.VisibleForTesting;

import com.p2m.core.module.ModuleNameCollector;

@VisibleForTesting
public final class GeneratedModuleNameCollector extends ModuleNameCollector {
    public GeneratedModuleNameCollector() {
        collect("CommonAccount");
        collect("CommonMagicCamera");
    }
}
