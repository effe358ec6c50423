/*
 * The constructor registers twenty module names as plain strings with the base
 * ModuleNameCollector. The collect calls run in source order, common modules first and Main last;
 * nothing here checks that a name is spelled right.
 */
package com.lorvavik.phone.app;

import com.p2m.core.module.ModuleNameCollector;

/**
 * The modules the phone app is made of, in the order the collect calls run; P2M.init starts each
 * one after the modules it depends on.
 */
public final class GeneratedModuleNameCollector extends ModuleNameCollector {
    public GeneratedModuleNameCollector() {
        collect("CommonAccount");
        collect("CommonUpdate");
        collect("CommonSetting");
        collect("CommonScan");
        collect("CommonMagicCamera");
        collect("CommonMessage");
        collect("CommonShop");
        collect("CommonAiService");
        collect("ParentMine");
        collect("ParentFind");
        collect("Parent");
        collect("TeacherMine");
        collect("Teacher");
        collect("StudentFind");
        collect("StudentMine");
        collect("Student");
        collect("PTFind");
        collect("PTMine");
        collect("PT");
        collect("Main");
    }
}
