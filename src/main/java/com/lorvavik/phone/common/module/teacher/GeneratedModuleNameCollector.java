/*
 * Registers six module names, in a fixed order, with the inherited ModuleNameCollector by calling
 * collect once per name when the collector is constructed.
 */
package com.lorvavik.phone.common.module.teacher;

import androidx.annotation.VisibleForTesting;

import com.p2m.core.module.ModuleNameCollector;

@VisibleForTesting
public final class GeneratedModuleNameCollector extends ModuleNameCollector {

    public GeneratedModuleNameCollector() {
        collect("CommonAccount");
        collect("CommonAiService");
        collect("TeacherMine");
        collect("Teacher");
        collect("CommonShop");
        collect("CommonMessage");
    }
}
