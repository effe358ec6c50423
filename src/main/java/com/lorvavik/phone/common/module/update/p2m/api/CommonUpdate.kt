/*
 * Abstract module type that P2M uses as the key for this module's CommonUpdateApi.
 */
package com.lorvavik.phone.common.module.update.p2m.api

import com.p2m.core.module.Module

abstract class CommonUpdate : Module<CommonUpdateApi>()
