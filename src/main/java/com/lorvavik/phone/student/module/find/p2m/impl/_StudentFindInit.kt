/*
 * Forwards every ModuleInit member to a new instance of the init package's StudentFindInit.
 */
package com.lorvavik.phone.student.module.find.p2m.impl

import com.lorvavik.phone.student.module.find.p2m.api.StudentFindInit
import com.p2m.core.module.ModuleInit

internal class _StudentFindInit(
) : StudentFindInit, ModuleInit by com.lorvavik.phone.student.module.find.init.StudentFindInit()
