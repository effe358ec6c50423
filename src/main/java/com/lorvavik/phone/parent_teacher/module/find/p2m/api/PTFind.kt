package com.lorvavik.phone.parent_teacher.module.find.p2m.api

import com.p2m.core.module.Module

/**
 * The parent-teacher find module; P2M supplies its implementation.
 */
abstract class PTFind : Module<PTFindApi>()
