/*
 * Groups the module's launcher, service and event types into one API contract.
 */
package com.lorvavik.phone.common.module.demo.p2m.api

import com.p2m.core.module.ModuleApi

interface CommonDemoApi : ModuleApi<CommonDemoLauncher, CommonDemoService, CommonDemoEvent>
