/*
 * Concrete module: creates its API and initializer lazily on first access and declares
 * dependencies on the CommonUpdate and CommonAccount modules at construction.
 */
package com.lorvavik.phone.common.module.setting.p2m.impl

import com.lorvavik.phone.common.module.setting.p2m.api.CommonSetting
import com.lorvavik.phone.common.module.setting.p2m.api.CommonSettingApi
import com.p2m.core.module.ModuleInit

internal class _CommonSetting : CommonSetting() {
	override val api: CommonSettingApi by lazy {
		_CommonSettingApi()
	}

	override val init: ModuleInit by lazy {
		_CommonSettingInit()
	}

	init {
		dependOn("CommonUpdate")
		dependOn("CommonAccount")
	}
}
