/*
 * Declares the abstract scan module type that P2M looks up by class.
 */
package com.lorvavik.phone.common.module.scan.p2m.api

import com.p2m.core.module.Module

abstract class CommonScan : Module<CommonScanApi>()
