/*
 * Abstract module type through which P2M resolves this module's PTMineApi.
 */
package com.lorvavik.phone.parent_teacher.module.mine.p2m.api

import com.p2m.core.module.Module

abstract class PTMine : Module<PTMineApi>()
