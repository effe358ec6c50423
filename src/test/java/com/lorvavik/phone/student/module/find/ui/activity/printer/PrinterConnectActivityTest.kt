/*
 * Tests PrinterConnectActivity's Bluetooth scan and the connect path of PrinterUtils without a
 * real device. Before each test the Bluetooth and location permissions are granted, the shadow
 * adapter is switched on and QuinApi is initialised. The scan is driven by sending the system
 * discovery broadcasts by hand and draining the main looper after each one. Checks read the
 * activity's printersAdapter list and the visibility of the not-found hint, or the title of a
 * permission dialog once permissions are withdrawn.
 */
package com.lorvavik.phone.student.module.find.ui.activity.printer

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.landarix.printkit.QuinApi
import com.lorvavik.jx.R
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.student.module.find.PrinterUtils
import com.lorvavik.phone.student.module.find.listeners.IPrinterConnectStateChangeListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class PrinterConnectActivityTest {

    /**
     * A getter, so each use reads the current sandbox's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun bluetoothOnAndAllowed() {
        // Granted before each test, so only the permission test below meets a missing permission.
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // What the student find module's init does once the modules start.
        QuinApi.init(app)
    }

    private fun broadcast(intent: Intent) {
        app.sendBroadcast(intent)
        // Receivers run on the main looper, so it is drained before the next broadcast or
        // assertion.
        ShadowLooper.idleMainLooper()
    }

    /**
     * The screen scans on open; a printer the scan finds is listed with its model, a device that is
     * no printer is not, and once the scan ends the not-found hint stays hidden.
     */
    @Test
    fun aFoundPrinterIsListed() {
        // Opening the screen starts its scan.
        val activity = Robolectric.buildActivity(PrinterConnectActivity::class.java).setup().get()
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val printer = adapter.getRemoteDevice("00:11:22:33:44:55")
        // Only this device should be listed; the headset below differs in name.
        shadowOf(printer).setName("M08F")
        val headset = adapter.getRemoteDevice("00:11:22:33:44:66")
        shadowOf(headset).setName("Headset")

        broadcast(Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED))
        for (device in listOf(printer, headset)) {
            // Each found device carries an EXTRA_RSSI of -40 as a short, the type the system
            // broadcast uses.
            broadcast(Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_RSSI, (-40).toShort()))
        }
        // Polls on real time for up to 5 s, sleeping 20 ms and draining the looper on each pass,
        // so listing work that does not finish in one idle still lands.
        val deadline = System.currentTimeMillis() + 5000
        while (activity.printersAdapter!!.itemCount == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        // Discovery ends only after the printer is listed, so the hint check sees a scan that
        // found something.
        broadcast(Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED))

        val listed = activity.printersAdapter!!.data
        // Only the printer's address is in the list, and the headset's is absent.
        assertEquals(listOf("00:11:22:33:44:55"), listed.map { it.address })
        assertEquals("M08F", listed[0].model)
        assertEquals(View.GONE, activity.binding.clNotFindPrinter.visibility)
    }

    /** A scan that finds nothing ends with the not-found hint shown. */
    @Test
    fun aScanFindingNothingShowsTheHint() {
        val activity = Robolectric.buildActivity(PrinterConnectActivity::class.java).setup().get()
        broadcast(Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED))
        broadcast(Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED))
        // A second drain covers anything the finished broadcast posted in turn.
        ShadowLooper.idleMainLooper()

        // A scan that starts and finishes with no ACTION_FOUND leaves the hint visible.
        assertEquals(View.VISIBLE, activity.binding.clNotFindPrinter.visibility)
    }

    /** With Bluetooth off and its permission not yet granted, the screen asks for the permission first: turning Bluetooth on needs it. */
    @Test
    fun thePermissionIsAskedBeforeBluetoothIsTurnedOn() {
        // Withdraws the two Bluetooth permissions granted in @Before, while location stays
        // granted.
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        Robolectric.buildActivity(PrinterConnectActivity::class.java).setup()

        // The permission dialog's st_title reads 需要权限 before anything turns Bluetooth on.
        assertEquals("需要权限", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.st_title).text.toString())
    }

    /** Connecting with no address fails at once through the listener. */
    @Test
    fun anEmptyAddressFailsToConnect() {
        var failed = false
        // PrinterUtils is used on its own, with no activity or scan, and is given an empty string
        // as the address.
        PrinterUtils().connectPrinter("", object : IPrinterConnectStateChangeListener {
            override fun onConnected() {}
            override fun onDisconnected() {}
            override fun onConnectFailed() { failed = true }
        })
        // The failure is reported synchronously, as no looper is drained before the check.
        assertTrue(failed)
    }
}
