/*
 * Gives the Student module its own initializer type, a ModuleInit with no added members.
 */
package com.lorvavik.phone.common.module.student.p2m.api

import com.p2m.core.module.ModuleInit

interface StudentInit : ModuleInit
