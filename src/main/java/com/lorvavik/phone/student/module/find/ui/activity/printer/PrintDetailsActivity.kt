/*
 * Decodes the page once in onCreate from the Base64 string that openThis left in
 * WrongQuestionPrintHelper. Printer events reach it through two static listener holders, which get
 * callbacks in onCreate and lose them in onDestroy. Every event, and every resume, redraws the
 * connection state in a lifecycle coroutine. Printing needs a decoded page and a connected
 * printer; without a printer it opens the connect screen. The shared Base64 data is cleared only
 * when the screen really finishes.
 */
package com.lorvavik.phone.student.module.find.ui.activity.printer

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.OkayInternalSavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.davemorrissey.labs.subscaleview.ImageSource
import com.lorvavik.phone.common.widgets.toast.toast
import com.lorvavik.phone.student.module.find.WrongQuestionPrintHelper
import com.lorvavik.phone.student.module.find.databinding.ActivityPrintDetailsBinding
import com.lorvavik.phone.student.module.find.listeners.IPrinterConnectStateChangeListener
import com.lorvavik.phone.student.module.find.listeners.PrinterConnectStateChangeListener
import com.lorvavik.phone.student.module.find.listeners.PrinterConnectedStateChangeListener
import com.lorvavik.phone.student.module.find.model.viewmodel.PrinterConnectViewModel
import com.lorvavik.phone.student.module.find.repository.factory.ViewModelRepositoryFactory
import kotlinx.coroutines.launch

/**
 * 打印详情：shows the knowledge-point page to print (Base64 PNG kept by WrongQuestionPrintHelper),
 * the printer's connection and paper state, the number of copies, and prints it; without a
 * connected printer the connect screen opens.
 */
class PrintDetailsActivity : AppCompatActivity() {

    lateinit var binding: ActivityPrintDetailsBinding

    private val factory by lazy {
        OkayInternalSavedStateViewModelFactory(ViewModelRepositoryFactory, application, this, intent.extras)
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory = factory

    val viewModel: PrinterConnectViewModel by viewModels()

    /**
     * True between onResume and onPause: printer events only update a screen the user sees.
     */
    var isVisibility = false
        private set

    /**
     * Null when no data was stored or decoding failed; print() then only shows a toast.
     */
    private var bitmap: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPrintDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleLayout.changeUI {
            showBackArrow = true
            titleString = "打印详情"
            backArrowPressed = { finish() }
        }
        bitmap = WrongQuestionPrintHelper.base64Data?.let { decode(it) }
        bitmap?.let { binding.iv.setImage(ImageSource.bitmap(it)) }

        // Both rows open the connect screen, connected or not.
        binding.llNotConnect.setOnClickListener { PrinterConnectActivity.openThis(this) }
        binding.llConnected.setOnClickListener { PrinterConnectActivity.openThis(this) }
        binding.cbPrint.setOnClickListener { print() }

        // All three states trigger the same redraw. The holder keeps this object until onDestroy
        // passes null.
        PrinterConnectStateChangeListener.setPrintDetailsCallBack(object : IPrinterConnectStateChangeListener {
            override fun onConnected() = showConnectState()
            override fun onDisconnected() = showConnectState()
            override fun onConnectFailed() = showConnectState()
        })
        PrinterConnectedStateChangeListener.setPrintDetailsCallBack(
            PrintDetailsActivitySetConnectStateChangeListenerClosure(this)
        )
    }

    override fun onResume() {
        super.onResume()
        isVisibility = true
        // The listener is attached only when a printer is already connected, for example after
        // coming back from the connect screen.
        if (viewModel.isConnected()) {
            viewModel.setConnectStateChangeListener()
        }
        // Redrawn on every resume, because the connect screen may have changed the printer while
        // this one was hidden.
        showConnectState()
    }

    override fun onPause() {
        isVisibility = false
        super.onPause()
    }

    private fun showConnectState() {
        // Runs in lifecycleScope, so a redraw still pending is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch(block = PrintDetailsActivityShowConnectStateClosure(this))
    }

    private fun print() {
        // A local copy lets the null check smart-cast the mutable field.
        val page = bitmap
        if (page == null) {
            toast("打印内容加载失败")
            return
        }
        if (!viewModel.isConnected()) {
            PrinterConnectActivity.openThis(this)
            return
        }
        // The copy count comes from the amount widget as it is now.
        viewModel.print(page, binding.viewAmount.amount)
    }

    /**
     * Malformed Base64 throws and becomes null through runCatching. Bytes that are no image make
     * BitmapFactory return null.
     */
    private fun decode(base64: String): Bitmap? = runCatching {
        val bytes = Base64.decode(base64, Base64.DEFAULT)
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }.getOrNull()

    override fun onDestroy() {
        PrinterConnectStateChangeListener.setPrintDetailsCallBack(null)
        PrinterConnectedStateChangeListener.setPrintDetailsCallBack(null)
        // On recreation, for example after rotation, the data stays so the new onCreate can decode
        // it again.
        if (isFinishing) {
            WrongQuestionPrintHelper.clearBase64Data()
        }
        super.onDestroy()
    }

    companion object {
        fun openThis(activity: Activity, base64: String) {
            // The string goes to the helper, not into the Intent. onCreate reads it back from
            // there.
            WrongQuestionPrintHelper.updateBase64Data(base64)
            activity.startActivity(Intent(activity, PrintDetailsActivity::class.java))
        }
    }
}
