/*
 * Student mine module's init contract; adds nothing beyond ModuleInit.
 */
package com.lorvavik.phone.student.module.mine.p2m.api

import com.p2m.core.module.ModuleInit

interface StudentMineInit : ModuleInit
