package com.lorvavik.jx.libmiddle.scan

import android.app.Activity
import cn.bingoogolapple.qrcode.zbar.ZBarView
import com.lorvavik.jx.libmiddle.R
import com.lorvavik.jx.SignedInParent
import com.lorvavik.jx.libmiddle.common.utils.DispenseActivityUtil
import com.lorvavik.jx.libmiddle.scan.v2.OkayScanActivity
import com.lorvavik.jx.libmiddle.scan.v2.ScanResultHandler
import com.lorvavik.phone.common.module.account.ui.BindChildInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OkayScanActivityTest {

    @Test
    fun aScannedChildCodeOpensBindingThatChild() {
        SignedInParent.start()
        val mine = Robolectric.buildActivity(Activity::class.java).setup().get()
        DispenseActivityUtil.goScanActivity(mine)
        val scan = Robolectric.buildActivity(OkayScanActivity::class.java, shadowOf(mine).nextStartedActivity).setup().get()

        // What the scan view's delegate hands on once it has read a code.
        ScanResultHandler.handle(scan, "okayapp_bind_child_info=abc123", scan.findViewById<ZBarView>(R.id.scanView))

        val bind = shadowOf(scan).nextStartedActivity
        assertEquals(BindChildInfoActivity::class.java.name, bind.component!!.className)
        assertEquals("abc123", bind.getStringExtra("secret_str"))
    }
}
