/*
 * Interface that names the update module's initializer type; _CommonUpdateInit implements it.
 */
package com.lorvavik.phone.common.module.update.p2m.api

import com.p2m.core.module.ModuleInit

interface CommonUpdateInit :
    ModuleInit
