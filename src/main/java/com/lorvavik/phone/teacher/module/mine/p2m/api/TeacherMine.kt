/*
 * Base module type of the teacher mine module, exposing TeacherMineApi.
 */
package com.lorvavik.phone.teacher.module.mine.p2m.api

import com.p2m.core.module.Module

abstract class TeacherMine : Module<TeacherMineApi>()
