/*
 * Checks that the host setting screen starts on Release. Choosing Dev, entering an address and
 * saving finishes the screen, switches the current host type to Dev, and stores the address as
 * Dev's base URL and IM middle base URL.
 */
package com.lorvavik.jx.module.hostsetting

import android.app.Application
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import com.lorvavik.jx.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HostSettingActivityTest {

    /**
     * The chosen host type outlives the test, so it is set back to Release after each one.
     */
    @After
    fun backToRelease() = HostSetting.setHostType(HostType.Release)

    @Test
    fun savingAnEnvironmentPointsItsHostsAtTheAddressGiven() {
        val activity = Robolectric.buildActivity(HostSettingActivity::class.java).setup().get()
        val group = activity.findViewById<RadioGroup>(R.id.rg_host_type)!!
        // Radio button ids are the HostType ordinal plus one, and Release's button is checked at
        // start.
        assertEquals(HostType.Release.ordinal + 1, group.checkedRadioButtonId)

        group.check(HostType.Dev.ordinal + 1)
        activity.findViewById<EditText>(R.id.et_host_address)!!.setText("http://localhost:8080/")
        activity.findViewById<Button>(R.id.btn_host_save)!!.performClick()

        assertTrue(activity.isFinishing)
        assertEquals(HostType.Dev, HostSetting.getCurrentHostType())
        assertEquals("http://localhost:8080/", HostConfig.get(HostConfig.key_Dev_BaseUrl))
        // The one address fills both Dev keys.
        assertEquals("http://localhost:8080/", HostConfig.get(HostConfig.key_Dev_Im_Middle_BaseUrl))
    }
}
