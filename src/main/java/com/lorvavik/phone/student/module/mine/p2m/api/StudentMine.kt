/*
 * Base module type of the student mine module, exposing StudentMineApi.
 */
package com.lorvavik.phone.student.module.mine.p2m.api

import com.p2m.core.module.Module

abstract class StudentMine : Module<StudentMineApi>()
