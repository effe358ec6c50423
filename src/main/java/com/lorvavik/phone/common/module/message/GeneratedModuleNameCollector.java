/*
 * Passes the account and message module names, in that order, to the inherited collect method when
 * an instance is constructed.
 */
package com.lorvavik.phone.common.module.message;

import androidx.annotation.VisibleForTesting;

import com.p2m.core.module.ModuleNameCollector;

@VisibleForTesting
public final class GeneratedModuleNameCollector extends ModuleNameCollector {
    public GeneratedModuleNameCollector() {
        collect("CommonAccount");
        collect("CommonMessage");
    }
}
