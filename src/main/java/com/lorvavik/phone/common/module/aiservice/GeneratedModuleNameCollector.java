/*
 * Registers the names of four modules with the ModuleNameCollector base through collect, in a
 * fixed order, each time an instance is created.
 */
package com.lorvavik.phone.common.module.aiservice;

import androidx.annotation.VisibleForTesting;

import com.p2m.core.module.ModuleNameCollector;

@VisibleForTesting
public final class GeneratedModuleNameCollector extends ModuleNameCollector {
  public GeneratedModuleNameCollector() {
    
    collect("CommonAccount");
    
    collect("CommonAiService");
    
    collect("CommonShop");
    
    collect("CommonMessage");
    
  }
}
