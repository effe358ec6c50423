/*
 * Implements the launcher by binding each property to a target activity class through
 * ActivityLauncher.delegate, with a lambda supplying the result contract.
 */
package com.lorvavik.phone.common.module.setting.p2m.impl

import android.content.Intent

import com.lorvavik.phone.common.module.setting.p2m.api.CommonSettingLauncher
import com.lorvavik.phone.common.module.setting.ui.CommonAccountSafeActivity
import com.lorvavik.phone.common.module.setting.ui.CommonSettingActivity
import com.p2m.core.launcher.ActivityLauncher
import com.p2m.core.launcher.DefaultActivityResultContractCompat

internal class _CommonSettingLauncher : CommonSettingLauncher {
	/**
	 * Property delegation ties this launcher to CommonSettingActivity; the lambda provides the
	 * default result contract it uses.
	 */
	override val activityOfCommonSettingActivity: ActivityLauncher<Unit, Intent> by ActivityLauncher.delegate(
		CommonSettingActivity::class.java
	) { DefaultActivityResultContractCompat() }

	/**
	 * Same wiring for CommonAccountSafeActivity; a new screen needs its own delegate plus a
	 * matching property in CommonSettingLauncher.
	 */
	override val activityOfCommonAccountSafeActivity: ActivityLauncher<Unit, Intent> by ActivityLauncher.delegate(
		CommonAccountSafeActivity::class.java
	) { DefaultActivityResultContractCompat() }
}
