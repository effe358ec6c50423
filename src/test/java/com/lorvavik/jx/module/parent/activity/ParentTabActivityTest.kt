package com.lorvavik.jx.module.parent.activity

import com.lorvavik.jx.SignedInParent
import android.app.Application
import android.os.Looper
import com.lorvavik.jx.libmiddle.fragments.mirror.MagicMirrorMainFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ParentTabActivityTest {

    @Test
    fun theParentMainScreenOpensOnTheMagicMirrorTab() {
        // A parent signed in with one bound child: the mirror tab shows the mirror, not the bind notice.
        SignedInParent.start()

        val activity = Robolectric.buildActivity(ParentTabActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.supportFragmentManager.findFragmentByTag("M") is MagicMirrorMainFragment)
    }
}
