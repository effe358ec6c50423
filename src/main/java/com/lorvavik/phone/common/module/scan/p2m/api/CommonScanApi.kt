/*
 * Ties the scan API to an empty launcher, CommonScanService and CommonScanEvent.
 */
package com.lorvavik.phone.common.module.scan.p2m.api

import com.p2m.core.module.EmptyModuleLauncher
import com.p2m.core.module.ModuleApi

interface CommonScanApi : ModuleApi<EmptyModuleLauncher, CommonScanService, CommonScanEvent>
