package com.lorvavik.phone.common.module.student.p2m.api

import com.p2m.core.module.Module

/**
 * Student 代表了业务 模块
 */
abstract class Student : Module<StudentApi>()
