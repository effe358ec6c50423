/*
 * Marker interface for this module's initializer; _TeacherInit implements it.
 */
package com.lorvavik.phone.common.module.teacher.p2m.api

import com.p2m.core.module.ModuleInit

interface TeacherInit : ModuleInit
