/*
 * Marker service interface for the module; it declares no members of its own.
 */
package com.lorvavik.phone.student.module.find.p2m.api

import com.p2m.core.module.ModuleService

interface StudentFindService : ModuleService
