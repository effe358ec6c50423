/*
 * Api contract combining the module's launcher type, service type and an empty event type.
 */
package com.lorvavik.phone.student.module.find.p2m.api

import com.p2m.core.module.EmptyModuleEvent
import com.p2m.core.module.ModuleApi

interface StudentFindApi : ModuleApi<StudentFindLauncher, StudentFindService, EmptyModuleEvent>
