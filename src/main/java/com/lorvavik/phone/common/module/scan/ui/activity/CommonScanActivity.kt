/*
 * Reads a QR code from a gallery image and sends its text to handleResult, which routes it by
 * content: a bind-child payload goes out as a confirm-bind event, a join-class link starts a join
 * request, and anything else is looked up as a problem code. The join and problem requests run in
 * ScanViewModel, and observeResponses, registered once in onCreate, turns each reply into an event
 * for another module or a toast. The action extra that openThis stores travels along with the bind
 * event.
 */
package com.lorvavik.phone.common.module.scan.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.OkayInternalSavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.lorvavik.phone.common.android.ext.clickJitter
import com.lorvavik.phone.common.log.logD
import com.lorvavik.phone.common.mediaoffer.MediaOffer
import com.lorvavik.phone.common.module.scan.databinding.ActivityCommonScanBinding
import com.lorvavik.phone.common.module.scan.model.event.JoinClassEvent
import com.lorvavik.phone.common.module.scan.model.event.JoinGroupEvent
import com.lorvavik.phone.common.module.scan.model.viewmodel.ScanViewModel
import com.lorvavik.phone.common.module.scan.repository.factory.ScanViewModelRepositoryFactory
import com.lorvavik.phone.common.module.scan.sendConfirmBindInfoEvent
import com.lorvavik.phone.common.module.scan.sendDiscernProblemResult
import com.lorvavik.phone.common.module.scan.sendJoinClassEvent
import com.lorvavik.phone.common.module.scan.sendJoinGroupEvent
import com.lorvavik.phone.common.module.scan.utils.UserInfoHelp
import com.lorvavik.phone.common.module.scan.utils.getUrlValueByName
import com.lorvavik.phone.common.widgets.toast.toast

/**
 * 扫一扫：识别二维码（相机或相册图片），按内容分发：
 * 绑定孩子信息、扫码加入班级、其余为无法识别
 */
class CommonScanActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCommonScanBinding

    /**
     * 打开扫码页的意图，随扫码结果一起交给接收事件的模块
     */
    private val action: String by lazy { intent.getStringExtra(EXTRA_ACTION) ?: "" }

    /**
     * LazyThreadSafetyMode.NONE takes no lock, so this must only be touched from one thread; the
     * provider gets the intent extras and ScanViewModelRepositoryFactory, which supplies the
     * ScanRepository.
     */
    internal val viewModel: ScanViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            this,
            OkayInternalSavedStateViewModelFactory(ScanViewModelRepositoryFactory, application, this, intent.extras)
        ).get(ScanViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCommonScanBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titlelayout.changeUI {
            titleString = "扫一扫"
            showBackArrow = true
            backArrowPressed = { finish() }
        }
        binding.tvPhoto.clickJitter {
            // A null or nonexistent file, or one BitmapFactory cannot decode, leaves bitmap null,
            // and decodeQRCode returns null when nothing is found, so every such case reaches
            // handleResult as null and shows the cannot-recognise toast.
            MediaOffer.requestImage(this) { file ->
                val bitmap = file?.takeIf { it.exists() }?.let { BitmapFactory.decodeFile(it.absolutePath) }
                handleResult(bitmap?.let { decodeQRCode(it) })
            }
        }
        // Observers are registered with this activity as lifecycle owner, so replies are only
        // handled for as long as the screen is alive.
        observeResponses()
    }

    private fun observeResponses() {
        viewModel.problemResp.observe(this) { response ->
            val content = response?.data?.content
            // A reply counts only when it exists, has code 0 and carries non-empty content; a null
            // reply, any other code or blank content all end in the same toast as an unreadable
            // code.
            if (response != null && response.code == 0 && !content.isNullOrEmpty()) {
                sendDiscernProblemResult(content)
            } else {
                toast("无法识别二维码")
            }
        }
        // On failure the server's message is shown when there is one, otherwise the fixed fallback
        // text.
        viewModel.joinClassResponse.observe(this) { okJoinClass ->
            if (okJoinClass != null && okJoinClass.code == 0) {
                sendJoinClassEvent(JoinClassEvent(this, okJoinClass))
            } else {
                toast(okJoinClass?.message ?: "加入班级失败")
            }
        }
        // Non-student roles land here through joinGroup; failure shows the server message or the
        // same fallback text used for joining a class.
        viewModel.joinGroupResponse.observe(this) { response ->
            if (response != null && response.code == 0) {
                sendJoinGroupEvent(JoinGroupEvent(this, response))
            } else {
                toast(response?.message ?: "加入班级失败")
            }
        }
    }

    /**
     * 处理识别结果；null 为没识别出二维码
     */
    fun handleResult(result: String?) {
        logD("scan result: $result")
        // An empty string is treated the same as null: nothing recognised.
        if (result.isNullOrEmpty()) {
            toast("无法识别二维码")
            return
        }
        // 裸码类型孩子信息绑定
        if (result.contains(BIND_CHILD_INFO)) {
            // The part after the first marker is the payload: text "x" + marker + "abc" splits
            // into ["x", "abc"] and "abc" is sent; if the marker appears twice, only the piece
            // between the first and second goes out.
            sendConfirmBindInfoEvent(this, action, result.split(BIND_CHILD_INFO)[1])
            return
        }
        // 扫描加入班级二维码
        val scanType = getUrlValueByName(result, COMMON_SCAN)
        // Both tests must hold: the text starts with http in any letter case, so https passes too,
        // and its scan-type value equals 1001; a web link of any other type falls through to the
        // problem lookup.
        if (result.lowercase().startsWith("http") && scanType == SCAN_TYPE_JOIN_CLASS) {
            val code = getUrlValueByName(result, "code=")
            // The same code value is sent either way; only the request differs by role.
            if (UserInfoHelp.isStudentRole()) {
                viewModel.joinClass(code)
            } else {
                viewModel.joinGroup(code)
            }
            // Returning here keeps a join link from also being looked up as a problem code.
            return
        }
        // 其余按题目唯一码识别题目
        viewModel.discernProblemByCode(result)
    }

    /**
     * Copies the bitmap's ARGB pixels into one array, a 400×300 image giving 120000 ints,
     * binarizes them with HybridBinarizer and lets MultiFormatReader try every format it knows;
     * any throwable, including the not-found case, becomes null.
     */
    private fun decodeQRCode(bitmap: Bitmap): String? {
        return runCatching {
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
            MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source))).text
        }.getOrNull()
    }

    companion object {
        private const val EXTRA_ACTION = "action"
        private const val BIND_CHILD_INFO = "okayapp_bind_child_info="
        private const val COMMON_SCAN = "okapp_comn_scan="
        /**
         * Text markers searched for inside the scanned string; a join-class link also needs its
         * scan-type value to equal this one.
         */
        private const val SCAN_TYPE_JOIN_CLASS = "1001"

        /**
         * A null action is stored as it is and read back as an empty string by the action
         * property.
         */
        fun openThis(activity: Activity, action: String?) {
            val intent = Intent(activity, CommonScanActivity::class.java)
            intent.putExtra(EXTRA_ACTION, action)
            activity.startActivity(intent)
        }
    }
}
