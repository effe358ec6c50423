/*
 * Drives the settings module through its launcher under Robolectric. A bare host activity launches
 * the settings screen through the P2M launcher. The intent it records is used to build that screen
 * for real, and a click on its about row must then start the about screen. Both protocol flags are
 * set and the main looper drained before any screen exists.
 */
package com.lorvavik.phone.common.module.setting

import android.app.Activity
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.app.data.local.ProtocolCache
import com.lorvavik.phone.common.module.setting.databinding.CommonSettingActvityLayoutBinding
import com.lorvavik.phone.common.module.setting.p2m.api.CommonSetting
import com.lorvavik.phone.common.module.setting.ui.AboutUsActivity
import com.lorvavik.phone.common.module.setting.ui.CommonSettingActivity
import com.p2m.core.P2M
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class CommonSettingActivityTest {

    @Test
    fun theSettingLauncherOpensSettingAndAboutUsOpensFromIt() {
        // Both flags are set before any screen is built, and the looper is drained so whatever
        // they post runs before the launch starts.
        ProtocolCache.hasUpdateArchive.value = false
        ProtocolCache.firstAgreedArchive.value = true
        ShadowLooper.idleMainLooper()

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        P2M.launcherOf(CommonSetting::class.java).activityOfCommonSettingActivity
            .launchChannel { host.startActivity(it) }.navigation()
        // The launcher starts the screen through the channel, so the intent is recorded on the
        // host rather than acted on.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(CommonSettingActivity::class.java.name, intent.component!!.className)

        val setting = Robolectric.buildActivity(CommonSettingActivity::class.java, intent).setup().get()
        // The layout is bound from the first child of the content frame, which is the root view
        // the activity set as its content.
        val binding = CommonSettingActvityLayoutBinding.bind(
            setting.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))
        binding.liAboutMe.getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(AboutUsActivity::class.java.name, shadowOf(setting).nextStartedActivity.component!!.className)
    }
}
