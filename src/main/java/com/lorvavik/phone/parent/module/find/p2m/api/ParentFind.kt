/*
 * Module type whose API is ParentFindApi; P2M.apiOf looks the module up by this class.
 */
package com.lorvavik.phone.parent.module.find.p2m.api

import com.p2m.core.module.Module

abstract class ParentFind : Module<ParentFindApi>()
