package com.lorvavik.phone.common.module.pt.p2m.api

import com.p2m.core.module.ModuleApi

// Module API
interface PTApi : ModuleApi<PTLauncher, PTService, PTEvent>
