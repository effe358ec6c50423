/*
 * Marker init interface for the scan module, adding nothing to ModuleInit.
 */
package com.lorvavik.phone.common.module.scan.p2m.api

import com.p2m.core.module.ModuleInit

interface CommonScanInit : ModuleInit
