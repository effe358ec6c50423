/*
 * Start-up hook type of the find module; it adds nothing to ModuleInit.
 */
package com.lorvavik.phone.parent_teacher.module.find.p2m.api

import com.p2m.core.module.ModuleInit

interface PTFindInit : ModuleInit
