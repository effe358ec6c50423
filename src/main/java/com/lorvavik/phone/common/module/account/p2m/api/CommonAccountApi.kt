/*
 * Ties the module's launcher, service and event types into one API interface.
 */
package com.lorvavik.phone.common.module.account.p2m.api

import com.p2m.core.module.ModuleApi

interface CommonAccountApi :
    ModuleApi<CommonAccountLauncher, CommonAccountService, CommonAccountEvent>
