/*
 * Interface extending ModuleInit for this module that adds no members.
 */
package com.lorvavik.phone.common.module.parent.p2m.api

import com.p2m.core.module.ModuleInit

interface ParentInit : ModuleInit
