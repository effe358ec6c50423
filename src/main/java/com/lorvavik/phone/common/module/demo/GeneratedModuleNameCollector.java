/*
 * Records the two module names CommonAccount and CommonDemo by calling the inherited collect
 * method once each during construction.
 */
package com.lorvavik.phone.common.module.demo;

import androidx.annotation.VisibleForTesting;

import com.p2m.core.module.ModuleNameCollector;

@VisibleForTesting
public final class GeneratedModuleNameCollector extends ModuleNameCollector {
    public GeneratedModuleNameCollector() {
        this.collect("CommonAccount");
        this.collect("CommonDemo");
    }
}
