/*
 * Empty init interface for this module, which _MainInit implements.
 */
package com.lorvavik.phone.common.module.main.p2m.api

import com.p2m.core.module.ModuleInit

interface MainInit : ModuleInit
