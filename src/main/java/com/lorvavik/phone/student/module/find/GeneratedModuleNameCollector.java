/*
 * Registers five module names with the inherited ModuleNameCollector when constructed, calling
 * collect once per name in the order listed below.
 */
package com.lorvavik.phone.student.module.find;

import androidx.annotation.VisibleForTesting;

import com.p2m.core.module.ModuleNameCollector;

@VisibleForTesting
public final class GeneratedModuleNameCollector extends ModuleNameCollector
{

    public GeneratedModuleNameCollector()
    {
        collect("CommonAccount");
        collect("StudentFind");
        collect("CommonScan");
        collect("CommonMagicCamera");
        collect("CommonSetting");
    }
}
