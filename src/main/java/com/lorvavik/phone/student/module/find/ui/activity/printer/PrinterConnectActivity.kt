/*
 * Lists printers and starts a Bluetooth scan as soon as it opens, and again on the scan button.
 * startScan is a chain of checks: scan permissions first, then an enabled adapter. Each failure
 * shows a dialog and stops, and the permission and enable results call startScan again, so the
 * scan runs once both hold. Connection events come through the two static listener holders. Work
 * for them, for the adapter and for scan results sits in the closure classes this activity passes
 * itself to. onDestroy stops the spinner and scan and clears both callbacks.
 */
package com.lorvavik.phone.student.module.find.ui.activity.printer

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.OkayInternalSavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvavik.phone.app.lib.common.dialog.OkayDoubleButtonDialogInfo
import com.lorvavik.phone.app.lib.common.dialog.okayDialog
import com.lorvavik.phone.common.utils.hideKeyboard
import com.lorvavik.phone.student.module.find.adapter.PrintersAdapter
import com.lorvavik.phone.student.module.find.databinding.ActivityPrinterConnectBinding
import com.lorvavik.phone.student.module.find.listeners.PrinterConnectStateChangeListener
import com.lorvavik.phone.student.module.find.listeners.PrinterConnectedStateChangeListener
import com.lorvavik.phone.student.module.find.model.viewmodel.PrinterConnectViewModel
import com.lorvavik.phone.student.module.find.repository.factory.ViewModelRepositoryFactory

/**
 * 连接打印设备：lists the connected printer and the printers a Bluetooth scan finds; a row's
 * connect button connects to it, and a successful connection closes the screen.
 */
class PrinterConnectActivity : AppCompatActivity() {

    lateinit var binding: ActivityPrinterConnectBinding

    private val factory by lazy {
        OkayInternalSavedStateViewModelFactory(ViewModelRepositoryFactory, application, this, intent.extras)
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory = factory

    val viewModel: PrinterConnectViewModel by viewModels()

    /**
     * Set once in initAdapter, which onCreate calls before any scan.
     */
    var printersAdapter: PrintersAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPrinterConnectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleLayout.changeUI(PrinterConnectActivityInitTitleLayoutClosure(this))
        initAdapter()
        setPrinterConnectCallBack()
        setPrinterConnectedStateCallBack()
        binding.cbScanConnect.setOnClickListener { startScan() }
        startScan()
    }

    private fun initAdapter() {
        printersAdapter = PrinterConnectActivityInitAdapterClosure(this)
        binding.rcPrinters.layoutManager = LinearLayoutManager(this)
        binding.rcPrinters.adapter = printersAdapter
        // The printer already connected heads the list.
        viewModel.getConnectedPrinterInfo()?.let { info ->
            viewModel.foundedPrinters.add(info.address)
            // The connected printer is put in the list inside a lifecycle coroutine, not right
            // away.
            lifecycleScope.launch(block = PrinterConnectActivityInitAdapterInlinedLetLambda1(info, this))
        }
    }

    private fun setPrinterConnectCallBack() {
        // The holder keeps this closure, and so the activity, until onDestroy passes null.
        PrinterConnectStateChangeListener.setPrinterConnectCallBack(PrinterConnectActivitySetPrinterConnectCallBackClosure(this))
    }

    private fun setPrinterConnectedStateCallBack() {
        PrinterConnectedStateChangeListener.setPrinterConnectCallBack(PrinterConnectActivitySetPrinterConnectedStateCallBackClosure(this))
    }

    /**
     * Scans once Bluetooth is on and the scan permission is granted; otherwise asks for them.
     */
    private fun startScan() {
        // Permission is checked before Bluetooth, so a user missing both sees the permission
        // dialog first. The Bluetooth dialog comes on the next startScan call.
        if (!hasScanPermission()) {
            requestLocationPermission()
            return
        }
        val adapter = BluetoothAdapter.getDefaultAdapter()
        // A null adapter, meaning no Bluetooth on the device, also leads to the enable dialog.
        if (adapter == null || !adapter.isEnabled) {
            requestBluetooth()
            return
        }
        scanPrinters()
    }

    private fun scanPrinters() {
        // The spinner turns about its own centre (pivots 0.5 of its size), once every 1000 ms,
        // with no end; onDestroy clears it.
        binding.pbScanLoading.startAnimation(RotateAnimation(
            0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 1000
            repeatCount = Animation.INFINITE
            interpolator = LinearInterpolator()
        })
        // Results and connect actions go to the closure, which holds this activity.
        viewModel.scanPrinter(PrinterConnectActivityScanPrintersClosure(this))
    }

    private fun requestBluetooth() {
        okayDialog.showDoubleButtonDialog(OkayDoubleButtonDialogInfo(this).apply {
            title = "蓝牙未开启"
            content = "连接打印设备需要开启蓝牙"
            buttonTextLeft = "取消"
            buttonTextRight = "去开启"
            onLeftClick = PrinterConnectActivityRequestBluetoothClosure
            // Dismisses first, then asks the system to turn Bluetooth on. The answer comes back in
            // onActivityResult under REQUEST_BLUETOOTH.
            onRightClick = {
                it.dismiss()
                startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_BLUETOOTH)
            }
        })
    }

    /**
     * From Android 12 (S) scanning and connecting need BLUETOOTH_SCAN and BLUETOOTH_CONNECT;
     * earlier versions need fine location for a Bluetooth scan.
     */
    private fun scanPermissions(): Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }

    /**
     * true only if every permission of the set is granted; one missing makes it false.
     */
    private fun hasScanPermission(): Boolean = scanPermissions().all {
        ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
    }

    private fun requestLocationPermission() {
        okayDialog.showDoubleButtonDialog(OkayDoubleButtonDialogInfo(this).apply {
            title = "需要权限"
            content = "搜索附近的打印设备需要蓝牙与定位权限"
            buttonTextLeft = "取消"
            buttonTextRight = "去授权"
            onLeftClick = PrinterConnectActivityRequestLocationPermissionClosure2
            onRightClick = {
                it.dismiss()
                ActivityCompat.requestPermissions(this@PrinterConnectActivity, scanPermissions(), REQUEST_PERMISSION)
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Checks the permissions again rather than reading grantResults. After a denial nothing
        // happens until the scan button is pressed.
        if (requestCode == REQUEST_PERMISSION && hasScanPermission()) {
            startScan()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancel or any other result ends the chain without a message.
        if (requestCode == REQUEST_BLUETOOTH && resultCode == Activity.RESULT_OK) {
            startScan()
        }
    }

    fun hideKeyboard(view: View) {
        view.hideKeyboard()
    }

    override fun onDestroy() {
        // The scan and callbacks are stopped before super, while the binding and view model are
        // still in use.
        binding.pbScanLoading.clearAnimation()
        viewModel.stopScan()
        PrinterConnectStateChangeListener.setPrinterConnectCallBack(null)
        PrinterConnectedStateChangeListener.setPrinterConnectCallBack(null)
        super.onDestroy()
    }

    companion object {
        /**
         * Distinct codes keep the Bluetooth result apart from the permission result.
         */
        private const val REQUEST_BLUETOOTH = 1001
        private const val REQUEST_PERMISSION = 1002

        fun openThis(activity: Activity) {
            activity.startActivity(Intent(activity, PrinterConnectActivity::class.java))
        }
    }
}
