/*
 * Abstract P2M module whose API is CommonAiServiceApi; _CommonAiService extends it and supplies
 * the api and init objects.
 */
package com.lorvavik.phone.common.module.aiservice.p2m.api

import com.p2m.core.module.Module

abstract class CommonAiService : Module<CommonAiServiceApi>()
