/*
 * Concrete API wiring a launcher instance to the empty service and event singletons.
 */
package com.lorvavik.phone.common.module.setting.p2m.impl

import com.lorvavik.phone.common.module.setting.p2m.api.CommonSettingApi
import com.lorvavik.phone.common.module.setting.p2m.api.CommonSettingLauncher
import com.p2m.core.module.EmptyModuleEvent
import com.p2m.core.module.EmptyModuleService

internal class _CommonSettingApi : CommonSettingApi {
	/**
	 * Built once per API object, and the module holds its API lazily, so callers share this
	 * launcher.
	 */
	override val launcher: CommonSettingLauncher = _CommonSettingLauncher()

	override val service: EmptyModuleService = EmptyModuleService

	override val event: EmptyModuleEvent = EmptyModuleEvent
}
