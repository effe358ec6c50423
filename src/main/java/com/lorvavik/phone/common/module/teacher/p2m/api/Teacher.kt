/*
 * Abstract module type whose API is TeacherApi; _Teacher implements it.
 */
package com.lorvavik.phone.common.module.teacher.p2m.api

import com.p2m.core.module.Module

abstract class Teacher : Module<TeacherApi>()
