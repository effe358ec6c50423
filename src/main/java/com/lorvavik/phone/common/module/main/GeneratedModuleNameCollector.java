/*
 * Passes eight module names, CommonUpdate first and Main last, to the inherited collect method in
 * this order whenever an instance is constructed.
 */
package com.lorvavik.phone.common.module.main;

import androidx.annotation.VisibleForTesting;

import com.p2m.core.module.ModuleNameCollector;

@VisibleForTesting
public final class GeneratedModuleNameCollector extends ModuleNameCollector {
    public GeneratedModuleNameCollector() {
        collect("CommonUpdate");
        collect("CommonAccount"); // 账号模块
        collect("PT");
        collect("ParentMine");
        collect("Parent"); // 家长模块
        collect("Teacher"); // 老师模块
        collect("Student"); // 学生模块
        collect("Main"); // 主模块

    }
}
