/*
 * Marker init interface for the module; it adds no members to ModuleInit.
 */
package com.lorvavik.phone.student.module.find.p2m.api

import com.p2m.core.module.ModuleInit

interface StudentFindInit : ModuleInit
