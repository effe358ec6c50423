/*
 * Abstract module type for StudentFind, typed by its StudentFindApi.
 */
package com.lorvavik.phone.student.module.find.p2m.api

import com.p2m.core.module.Module

abstract class StudentFind : Module<StudentFindApi>()
