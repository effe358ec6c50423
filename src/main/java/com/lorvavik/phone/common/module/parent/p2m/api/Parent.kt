/*
 * Abstract module type whose API is ParentApi; P2M.apiOf looks it up.
 */
package com.lorvavik.phone.common.module.parent.p2m.api

import com.p2m.core.module.Module

abstract class Parent : Module<ParentApi>()
