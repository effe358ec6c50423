/*
 * Implements the module init by delegating every ModuleInit call to a new CommonScanInit from the
 * scan init package.
 */
package com.lorvavik.phone.common.module.scan.p2m.impl

import com.lorvavik.phone.common.module.scan.p2m.api.CommonScanInit
import com.p2m.core.module.ModuleInit

internal class _CommonScanInit : CommonScanInit, ModuleInit by com.lorvavik.phone.common.module.scan.init.CommonScanInit()
