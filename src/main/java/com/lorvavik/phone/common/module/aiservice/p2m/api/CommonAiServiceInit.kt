/*
 * Marker interface with no members of its own that ties this module's startup to P2M's ModuleInit.
 */
package com.lorvavik.phone.common.module.aiservice.p2m.api

import com.p2m.core.module.ModuleInit

interface CommonAiServiceInit : ModuleInit
