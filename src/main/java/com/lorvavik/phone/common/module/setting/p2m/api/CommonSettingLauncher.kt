/*
 * Declares two activity launchers, one for the settings screen and one for the account-safety
 * screen, both typed on Unit and Intent.
 */
package com.lorvavik.phone.common.module.setting.p2m.api

import android.content.Intent

import com.p2m.core.launcher.ActivityLauncher
import com.p2m.core.module.ModuleLauncher

interface CommonSettingLauncher : ModuleLauncher {
	val activityOfCommonSettingActivity: ActivityLauncher<Unit, Intent>

	val activityOfCommonAccountSafeActivity: ActivityLauncher<Unit, Intent>
}
