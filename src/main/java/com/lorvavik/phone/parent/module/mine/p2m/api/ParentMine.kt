/*
 * Abstract module type that P2M.apiOf uses to find ParentMineApi.
 */
package com.lorvavik.phone.parent.module.mine.p2m.api

import com.p2m.core.module.Module

abstract class ParentMine : Module<ParentMineApi>()
