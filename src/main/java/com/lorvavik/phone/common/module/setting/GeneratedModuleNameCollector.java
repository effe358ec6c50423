/*
 * Registers three fixed names through the inherited collect method, in the order CommonUpdate,
 * CommonAccount, CommonSetting, each time an instance is constructed.
 */
package com.lorvavik.phone.common.module.setting;

import androidx.annotation.VisibleForTesting;

import com.p2m.core.module.ModuleNameCollector;

@VisibleForTesting
public final class GeneratedModuleNameCollector extends ModuleNameCollector {

    public GeneratedModuleNameCollector() {
        collect("CommonUpdate");
        collect("CommonAccount");
        collect("CommonSetting");
    }
}
