/*
 * Opens OkayScanActivity through DispenseActivityUtil and checks its two ways of reading a code. A
 * scanned text of the form okayapp_bind_child_info=<secret> goes through ScanResultHandler and
 * starts BindChildInfoActivity, with the part after the equals sign as secret_str. A picked file
 * that does not decode to a picture ends with the toast saying no QR code could be recognised.
 */
package com.lorvavik.jx.libmiddle.scan

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.TextView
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
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File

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

        // The handler starts the binding screen from the scan activity, so the intent is found on
        // the scan activity's shadow.
        val bind = shadowOf(scan).nextStartedActivity
        assertEquals(BindChildInfoActivity::class.java.name, bind.component!!.className)
        // abc123 is the text after the equals sign.
        assertEquals("abc123", bind.getStringExtra("secret_str"))
    }

    @Test
    fun aPickedFileThatIsNoPictureTellsThatNoCodeWasFound() {
        // As on a device, a file that holds no picture decodes to none.
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        val app = SignedInParent.start()
        // Storage permission is granted before the photo button is clicked.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val mine = Robolectric.buildActivity(Activity::class.java).setup().get()
        DispenseActivityUtil.goScanActivity(mine)
        val scan = Robolectric.buildActivity(OkayScanActivity::class.java, shadowOf(mine).nextStartedActivity).setup().get()

        scan.findViewById<TextView>(R.id.tv_photo).performClick()
        // Idling runs anything the click posted before the started activity is read.
        ShadowLooper.idleMainLooper()
        val pick = shadowOf(scan).nextStartedActivityForResult
        val picked = File(app.cacheDir, "notes.txt").apply { writeText("not a picture") }
        // The file's Uri comes back as a successful result for the same intent, as a picker would
        // return it.
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        ShadowLooper.idleMainLooper()

        // The toast uses a custom view, so its text is read from that view's text id in the core
        // module.
        assertEquals("无法识别二维码", ShadowToast.getLatestToast().view!!.findViewById<TextView>(com.lorvavik.jx.core.R.id.text).text.toString())
    }
}
