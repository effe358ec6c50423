/*
 * Builds the app's reminder-style dialogs: each nested class inflates a layout, wraps it in a
 * Dialog with the OKRemindDialog style, sizes the window and wires its buttons to callbacks taken
 * from an info object or constructor arguments. All classes extend BaseDialog and follow the same
 * init order: store the activity in the shared weak reference, inflate and look up views, create
 * the Dialog, set window attributes, then fill in texts and listeners. The single `context` field
 * is shared by every dialog in the object, so each construction overwrites it before its own
 * initView, initDialog and setattributes read it. Several dialogs render caller HTML in a WebView
 * after wrapping it with a fixed head and stylesheet. Callbacks receive the Dialog, so the caller
 * decides whether and when to dismiss it.
 */
package com.lorvavik.phone.app.lib.common.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.lorvavik.phone.app.lib.common.R
import com.lorvavik.phone.app.lib.common.progressbar.VersionUpdateProgressBar
import com.lorvavik.phone.app.lib.common.textspan.OkayTextSpanUtil
import com.lorvavik.phone.common.android.ext.clickJitter
import com.lorvavik.phone.common.widgets.input.ClearEditTextCore
import com.lorvavik.phone.common.widgets.skin.OKRelativeLayout
import com.lorvavik.phone.common.widgets.skin.OKTextView
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import java.lang.ref.WeakReference

object RemindDialog {
    /**
     * Written at the start of each dialog's init block and read by initView, initDialog and every
     * setattributes. Being weak, it does not keep the activity alive, so the !! reads throw a
     * NullPointerException if the activity has been collected or no dialog has set it yet.
     */
    private var context: WeakReference<Activity>? = null

    /**
     * Holds the Dialog and its inflated root view. Subclasses must call initView before initDialog
     * so the content view exists when the Dialog is built; the cancel setters are silent no-ops
     * until initDialog has assigned dialog.
     */
    open class BaseDialog {
        var dialog: Dialog? = null
        var rootView: View? = null

        /**
         * Inflates with a null parent and attachToRoot false, so the root element's own layout
         * width and height are not applied; each subclass sizes the window through its
         * setattributes instead.
         */
        fun initView(layoutId: Int) {
            val inflater = LayoutInflater.from(context?.get())
            if (layoutId != 0) {
                rootView = inflater.inflate(layoutId, null, false)
            } else {
                rootView = inflater.inflate(layoutId, null, false)
            }
        }

        /**
         * Defaults to cancelable by back press but not by touching outside; most subclasses
         * override both afterwards from their info. If rootView is still null, the Dialog gets no
         * content view.
         */
        fun initDialog() {
            dialog = Dialog(context?.get()!!, R.style.OKRemindDialog)
            dialog?.setCancelable(true)
            dialog?.setCanceledOnTouchOutside(false)
            if (rootView != null) {
                dialog?.setContentView(rootView!!)
            }
        }

        /**
         * Returns the shown Dialog for chaining; the !! throws if initDialog has not run.
         */
        fun show(): Dialog {
            dialog?.show()
            return dialog!!
        }

        fun dismiss() {
            dialog?.dismiss()
        }

        fun setDialogOutSideCancelable(cancle: Boolean) {
            dialog?.setCanceledOnTouchOutside(cancle)
        }

        fun setCancelable(cancle: Boolean) {
            dialog?.setCancelable(cancle)
        }
    }

    /**
     * Title, a text input and two buttons. The right button passes the current input text and the
     * Dialog to onRightClick and is enabled only while the input is non-empty.
     */
    class EditDialog(info: OkayEditDialogInfo) : BaseDialog() {
        var st_title: OKTextView? = null
        var st_left: OKTextView? = null
        var st_right: TextView? = null
        var edit_content: ClearEditTextCore? = null
        var spanClickable: Boolean = false

        /**
         * Views must be found before initDialog sets rootView as content, and setattributes needs
         * dialog to be non-null. The button handlers go through the clickJitter extension rather
         * than plain listeners.
         */
        init {
            context = WeakReference(info.activity)
            spanClickable = info.spanOnclickable
            initEditDialogView(R.layout.lib_common_remindialog_edit)
            initDialog()
            setattributes()
            setTitle(info.title)
            setLeft(info.buttonTextLeft)
            setRight(info.buttonTextRight)
            setHintText(info.hintText)
            setContentText(info.content)
            st_left?.clickJitter {
                dialog?.let { info.onLeftClick?.invoke(it) }
            }
            st_right?.clickJitter {
                // The input is read at click time, so the callback gets whatever the user has
                // typed, not the initial content.
                dialog?.let { info.onRightClick?.invoke(edit_content?.text.toString(), it) }
            }
            // Added after setContentText, so the initial content does not pass through this
            // watcher; until the first edit, the right button keeps the enabled state the layout
            // gives it.
            edit_content?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Example: deleting the last character leaves s empty, so the right button is
                    // disabled until the user types again.
                    var isEnable = s.isNotEmpty()
                    st_right?.isEnabled = isEnable
                }

            })
        }

        /**
         * A null content leaves the input as the layout defined it.
         */
        private fun setContentText(content: String?) {
            content?.let { edit_content?.setText(it) }
        }

        private fun initEditDialogView(layoutId: Int) {
            initView(layoutId)
            st_title = rootView?.findViewById(R.id.st_title)
            edit_content = rootView?.findViewById(R.id.edit_content)
            st_left = rootView?.findViewById(R.id.st_left)
            st_right = rootView?.findViewById(R.id.st_right)
        }

        fun setTitle(title: String) {
            st_title?.text = title
        }

        fun setLeft(left: String) {
            st_left?.text = left
        }

        fun setRight(right: String) {
            st_right?.text = right
        }

        /**
         * Sets the window to about 58/75 of the screen width, in pixels. The division happens
         * first in integers, so on a 1080 px wide screen 1080 / 75 = 14 and the width becomes 14 *
         * 58 = 812 px, a little under the exact 835 px.
         */
        fun setattributes() {
            val layoutParams = dialog!!.window?.attributes
            val width = context!!.get()!!.resources.displayMetrics.widthPixels / 75
            layoutParams!!.width = width * 58
            dialog!!.window?.attributes = layoutParams
        }

        fun setHintText(hint: String) {
            edit_content?.hint = hint
        }
    }

    /**
     * Coupon dialog showing a title, a remark, a count, the coupon name and an optional validity
     * line, with a confirm image and a close image that each pass the Dialog to their callback.
     */
    class CouponCollectionDialog(info: CouponCollectionDialogInfo) : BaseDialog() {
        var iv_receive_coupon_close: ImageView? = null
        var iv_coupon_collection: ImageView? = null
        var tv_title: TextView? = null
        var tv_intro: TextView? = null
        var tv_numbers_normal: TextView? = null
        var tv_numbers_big: TextView? = null
        var rl_normal: RelativeLayout? = null
        var rl_big: RelativeLayout? = null
        var tv_coupon_name: TextView? = null
        var tv_valid_time: TextView? = null

        /**
         * The caller's cancel flags are applied after initDialog, replacing the BaseDialog
         * defaults.
         */
        init {
            context = WeakReference(info.activity)
            initTitleTwoBtnDialogView(R.layout.remindialog_coupon_collection)
            initDialog()
            setattributes()
            setCancelable(info.cancelAble)
            setDialogOutSideCancelable(info.cancelOnTouchOutside)
            setCouponTitle(info.couponTitle)
            setCouponRemark(info.couponRemark)
            setNumbers(info.serviceNum)
            setCouponName(info.couponName)
            setValidTime(info.serviceEndTime)

            // Plain click listeners, so every tap reaches the callback.
            iv_coupon_collection?.setOnClickListener {
                dialog?.let { dialog -> info.onConfirmClick?.invoke(dialog) }
            }
            iv_receive_coupon_close?.setOnClickListener {
                dialog?.let { dialog -> info.onCloseClick?.invoke(dialog) }
            }
        }

        private fun initTitleTwoBtnDialogView(layoutId: Int) {
            initView(layoutId)
            tv_title = rootView?.findViewById(R.id.tv_title)
            tv_intro = rootView?.findViewById(R.id.tv_intro)
            tv_numbers_normal = rootView?.findViewById(R.id.tv_numbers_normal)
            tv_numbers_big = rootView?.findViewById(R.id.tv_numbers_big)
            rl_normal = rootView?.findViewById(R.id.rl_normal)
            rl_big = rootView?.findViewById(R.id.rl_big)
            tv_coupon_name = rootView?.findViewById(R.id.tv_coupon_name)
            tv_valid_time = rootView?.findViewById(R.id.tv_valid_time)
            iv_coupon_collection = rootView?.findViewById(R.id.iv_coupon_collection)
            iv_receive_coupon_close = rootView?.findViewById(R.id.iv_receive_coupon_close)
        }

        fun setCouponTitle(title: String?) {
            tv_title?.text = title
        }

        fun setCouponRemark(remark: String?) {
            tv_intro?.text = remark
        }

        /**
         * Picks one of two containers by size. Above 99, the big container is shown and the normal
         * one hidden, so 120 goes to tv_numbers_big, while 99 or any smaller value, including zero
         * and negatives, goes to tv_numbers_normal. Exactly one container is visible afterwards.
         */
        fun setNumbers(numbers: Int) {
            if (numbers > 99) {
                rl_normal?.visibility = View.GONE
                rl_big?.visibility = View.VISIBLE
                tv_numbers_big?.text = "$numbers"
            } else {
                rl_big?.visibility = View.GONE
                rl_normal?.visibility = View.VISIBLE
                tv_numbers_normal?.text = "$numbers"
            }
        }

        fun setCouponName(couponName: String?) {
            tv_coupon_name?.text = couponName
        }

        /**
         * TextUtils.isEmpty treats both null and the empty string as empty, so either hides the
         * line; any other value is shown after a fixed prefix.
         */
        fun setValidTime(validTime: String?) {
            if (TextUtils.isEmpty(validTime)) {
                tv_valid_time?.visibility = View.GONE
            } else {
                tv_valid_time?.visibility = View.VISIBLE
                tv_valid_time?.text = "有效期至：$validTime"
            }
        }

        /**
         * Same integer scaling as the other dialogs, but with 70 units: on a 1080 px screen that
         * gives 14 * 70 = 980 px.
         */
        fun setattributes() {
            val layoutParams = dialog!!.window?.attributes
            val width = context!!.get()!!.resources.displayMetrics.widthPixels / 75
            layoutParams!!.width = width * 70
            dialog!!.window?.attributes = layoutParams
        }
    }

    /**
     * Update dialog that switches into its progress view during construction and exposes
     * updateProgress to drive the bar; dialogOffer hands the built instance to the caller so it
     * can keep a reference for later updateProgress calls.
     */
    class ForceUpdateDialog(info: OkayForceUpdateDialogInfo) : BaseDialog() {
        var st_title: OKTextView? = null
        var st_center: OKTextView? = null
        var st_content: OKTextView? = null
        var or_normal: OKRelativeLayout? = null
        var or_progress: OKRelativeLayout? = null
        var ot_forceTitle: OKTextView? = null
        var progressText: OKTextView? = null
        var progressbar: VersionUpdateProgressBar? = null
        /**
         * Chooses between the wider and the normal width. It is assigned from info before
         * setattributes runs, which is the order the width choice depends on.
         */
        var mSpanClick: Boolean = false

        init {
            context = WeakReference(info.activity)
            initTitleSingleDialogView(R.layout.lib_common_remindialog_force_update)
            mSpanClick = info.spanOnclickable
            initDialog()
            setattributes()
            setTitle(info.title)
            setContent(info.content.toString())
            setCenter(info.buttonText)
            setCancelable(info.cancelAble)
            setDialogOutSideCancelable(info.cancelOnTouchOutside)
            // Runs after setCenter, so the button text from info is replaced by a fixed string and
            // the normal area is hidden in favour of the progress area.
            setProgress()
            st_center?.setOnClickListener {
                dialog?.let { dialog -> info.onClick?.invoke(dialog) }
            }
            // Called last, after the listener is attached, so the caller receives a fully set-up
            // instance.
            info.dialogOffer?.invoke(this)

        }

        private fun initTitleSingleDialogView(layoutId: Int) {
            initView(layoutId)
            st_title = rootView?.findViewById(R.id.st_title)
            st_content = rootView?.findViewById(R.id.st_content)
            st_center = rootView?.findViewById(R.id.st_center)
            or_normal = rootView?.findViewById(R.id.or_normal)
            or_progress = rootView?.findViewById(R.id.or_progress)
            ot_forceTitle = rootView?.findViewById(R.id.st_force_update_title)
            progressbar = rootView?.findViewById(R.id.progressbar)
            progressText = rootView?.findViewById(R.id.progress_text)
        }

        private fun setTitle(title: String?) {
            st_title?.text = title
        }

        private fun setContent(content: String?) {
            st_content?.text = content
        }

        private fun setCenter(center: String?) {
            st_center?.text = center
        }

        /**
         * Uses 64 units instead of 58 when mSpanClick is set: on a 1080 px screen that is 14 * 64
         * = 896 px versus 812 px.
         */
        private fun setattributes() {
            val layoutParams = dialog!!.window?.attributes
            val width = context!!.get()!!.resources.displayMetrics.widthPixels / 75
            if (mSpanClick) {
                layoutParams!!.width = width * 64
            } else {
                layoutParams!!.width = width * 58
            }
            dialog!!.window?.attributes = layoutParams
        }

        // 设置进度条
        private fun setProgress() {
            or_normal?.visibility = View.GONE
            or_progress?.visibility = View.VISIBLE
            ot_forceTitle?.text = "更新中，请稍后..."
            st_center?.text = "重新更新"
        }

        // 进度条更新
        fun updateProgress(pro: Int) {
            // The text shows the same integer as the bar: for pro = 45 the expression is 45 * 100
            // / 100 = 45, giving "45%".
            progressbar?.progress = pro
            progressText?.text = "${pro * 100 / 100}%"
        }
    }

    /**
     * Title, content and one centre button, using the same width rule as ForceUpdateDialog but
     * without the progress area.
     */
    class TitleSingleBtnDialog(info: OkaySingleButtonDialogInfo) : BaseDialog() {
        var st_title: OKTextView? = null
        var st_center: OKTextView? = null
        var st_content: OKTextView? = null
        var mSpanClick: Boolean = false

        init {
            context = WeakReference(info.activity)
            initTitleSingleDialogView(R.layout.lib_common_remindialog_title_content_single_btn)
            mSpanClick = info.spanOnclickable
            initDialog()
            setattributes()
            setTitle(info.title)
            setContent(info.content.toString())
            setCenter(info.buttonText)
            setCancelable(info.cancelAble)
            setDialogOutSideCancelable(info.cancelOnTouchOutside)
            // Passes the Dialog to onClick without dismissing it; closing is left to the callback.
            st_center?.setOnClickListener {
                dialog?.let { dialog -> info.onClick?.invoke(dialog) }
            }
        }

        private fun initTitleSingleDialogView(layoutId: Int) {
            initView(layoutId)
            st_title = rootView?.findViewById(R.id.st_title)
            st_content = rootView?.findViewById(R.id.st_content)
            st_center = rootView?.findViewById(R.id.st_center)
        }

        fun setTitle(title: String) {
            st_title?.text = title
        }

        fun setContent(content: String) {
            st_content?.text = content
        }

        fun setCenter(center: String) {
            st_center?.text = center
        }

        fun setattributes() {
            val layoutParams = dialog!!.window?.attributes
            val width = context!!.get()!!.resources.displayMetrics.widthPixels / 75
            if (mSpanClick) {
                layoutParams!!.width = width * 64
            } else {
                layoutParams!!.width = width * 58
            }
            dialog!!.window?.attributes = layoutParams
        }
    }

    /**
     * Content plus one centre button with no title, always 58 width units wide.
     */
    class NoTitleSingleBtnDialog(info: OkaySingleButtonDialogInfo) : BaseDialog() {
        var st_center: OKTextView? = null
        var st_content: OKTextView? = null

        init {
            context = WeakReference(info.activity)
            initTitleSingleDialogView(R.layout.lib_common_remindialog_notitle_content_single_btn)
            initDialog()
            setattributes()
            setContent(info.content.toString())
            setCenter(info.buttonText)
            setCancelable(info.cancelAble)
            setDialogOutSideCancelable(info.cancelOnTouchOutside)
            st_center?.setOnClickListener {
                dialog?.let { dialog -> info.onClick?.invoke(dialog) }
            }
        }

        /**
         * Looks up only the content and button views, since this layout has no title view.
         */
        private fun initTitleSingleDialogView(layoutId: Int) {
            initView(layoutId)
            st_content = rootView?.findViewById(R.id.st_content)
            st_center = rootView?.findViewById(R.id.st_center)
        }

        fun setContent(content: String) {
            st_content?.text = content
        }

        fun setCenter(center: String) {
            st_center?.text = center
        }

        fun setattributes() {
            val layoutParams = dialog!!.window?.attributes
            val width = context!!.get()!!.resources.displayMetrics.widthPixels / 75
            layoutParams!!.width = width * 58
            dialog!!.window?.attributes = layoutParams
        }
    }

    /**
     * Title, content and two buttons. When info.spanOnclickable is set, the content is also handed
     * to OkayTextSpanUtil after the plain text is set.
     */
    class TitleTwnBtnDialog(info: OkayDoubleButtonDialogInfo) : BaseDialog() {
        var st_title: OKTextView? = null
        var st_content: OKTextView? = null
        var st_left: OKTextView? = null
        var st_right: OKTextView? = null
        var spanClickable: Boolean = false

        init {
            context = WeakReference(info.activity)
            initTitleTwoBtnDialogView(R.layout.lib_common_remindialog_title_content_two_btn)
            spanClickable = info.spanOnclickable
            initDialog()
            setattributes()
            setCancelable(info.cancelAble)
            setDialogOutSideCancelable(info.cancelOnTouchOutside)
            setTitle(info.title)
            setContent(info.content.toString())
            setLeft(info.buttonTextLeft)
            setRight(info.buttonTextRight)
            st_left?.setOnClickListener {
                dialog?.let { dialog -> info.onLeftClick?.invoke(dialog) }
            }
            st_right?.setOnClickListener {
                dialog?.let { dialog -> info.onRightClick?.invoke(dialog) }
            }
            // Runs after setContent, so whatever resetSpanContent applies to st_content is the
            // last thing written to it. It receives the raw content string, the spans and the span
            // click callback from info.
            if (spanClickable) {
                OkayTextSpanUtil.resetSpanContent(st_content, info.content.toString(), info.textSpans, info.onSpanTextClick)
            }
        }

        private fun initTitleTwoBtnDialogView(layoutId: Int) {
            initView(layoutId)
            st_title = rootView?.findViewById(R.id.st_title)
            st_content = rootView?.findViewById(R.id.st_content)
            st_left = rootView?.findViewById(R.id.st_left)
            st_right = rootView?.findViewById(R.id.st_right)
        }

        fun setTitle(title: String) {
            st_title?.text = title
        }

        fun setContent(content: String) {
            st_content?.text = content
        }

        fun setLeft(left: String) {
            st_left?.text = left
        }

        fun setRight(right: String) {
            st_right?.text = right
        }

        /**
         * This version also uses !! on window, so a Dialog without a window throws here rather
         * than skipping the update. The width follows the same 58-unit rule.
         */
        fun setattributes() {
            val layoutParams = dialog!!.window!!.attributes
            val width = context!!.get()!!.resources.displayMetrics.widthPixels / 75
            layoutParams.width = width * 58
            dialog!!.window!!.attributes = layoutParams
        }
    }

    /**
     * Content-only counterpart of TitleTwnBtnDialog, with no title and no span handling.
     */
    class ContentTwnBtnDialog(info: OkayDoubleButtonDialogInfo) : BaseDialog() {
        var st_content: OKTextView? = null
        var st_left: OKTextView? = null
        var st_right: OKTextView? = null

        init {
            context = WeakReference(info.activity)
            initTitleTwoBtnDialogView(R.layout.lib_common_remindialog_content_two_btn)
            initDialog()
            setattributes()
            setCancelable(info.cancelAble)
            setDialogOutSideCancelable(info.cancelOnTouchOutside)
            setContent(info.content.toString())
            setLeft(info.buttonTextLeft)
            setRight(info.buttonTextRight)
            st_left?.setOnClickListener {
                dialog?.let { dialog -> info.onLeftClick?.invoke(dialog) }
            }
            st_right?.setOnClickListener {
                dialog?.let { dialog -> info.onRightClick?.invoke(dialog) }
            }
        }

        private fun initTitleTwoBtnDialogView(layoutId: Int) {
            initView(layoutId)
            st_content = rootView?.findViewById(R.id.st_content)
            st_left = rootView?.findViewById(R.id.st_left)
            st_right = rootView?.findViewById(R.id.st_right)
        }

        fun setContent(content: String) {
            st_content?.text = content
        }

        fun setLeft(left: String) {
            st_left?.text = left
        }

        fun setRight(right: String) {
            st_right?.text = right
        }

        fun setattributes() {
            val layoutParams = dialog!!.window?.attributes
            val width = context!!.get()!!.resources.displayMetrics.widthPixels / 75
            layoutParams!!.width = width * 58
            dialog!!.window?.attributes = layoutParams
        }
    }

    /**
     * Built from plain constructor arguments instead of an info object. Its HTML content is shown
     * in the platform android.webkit.WebView rather than the smtt one used by the other WebView
     * dialogs. The single cancle flag controls both back-press and outside-touch cancelling.
     */
    class AgreementDialog(activity: Activity, cancle: Boolean,
                          title: String, content: String,
                          left: String, right: String,
                          leftOptionColor: Int?, rightOptionColor: Int?,
                          onLeftClick: ((dialog: Dialog) -> Unit)? = null,
                          onRightClick: ((dialog: Dialog) -> Unit)? = null
    ) : BaseDialog() {
        var st_title: TextView? = null
        var webview: android.webkit.WebView? = null
        var st_left: TextView? = null
        var st_right: TextView? = null

        init {
            context = WeakReference(activity)
            initAgreementDialogView(R.layout.lib_common_remindialog_agreement)
            initDialog()
            setattributes()
            setCancelable(cancle)
            setDialogOutSideCancelable(cancle)
            setTitle(title)
            setContent(content)
            setLeft(left)
            setRight(right)
            setLeftColor(leftOptionColor)
            setRightColor(rightOptionColor)
            st_left?.setOnClickListener {
                dialog?.let { dialog -> onLeftClick?.invoke(dialog) }
            }
            st_right?.setOnClickListener {
                dialog?.let { dialog -> onRightClick?.invoke(dialog) }
            }
        }

        private fun initAgreementDialogView(layoutId: Int) {
            initView(layoutId)
            st_title = rootView?.findViewById(R.id.st_title)
            webview = rootView?.findViewById(R.id.wb_agree_content)
            st_left = rootView?.findViewById(R.id.st_left)
            st_right = rootView?.findViewById(R.id.st_right)
        }

        /**
         * A null colour keeps the colour from the layout; only non-null values are applied.
         */
        fun setLeftColor(color: Int?) {
            color?.let { st_left?.setTextColor(it) }
        }

        fun setRightColor(color: Int?) {
            color?.let { st_right?.setTextColor(it) }
        }

        fun setTitle(title: String) {
            st_title?.text = title
        }

        /**
         * The wrapped HTML is loaded as a string, with null base and history URLs, rather than
         * fetched from an address.
         */
        fun setContent(content: String) {
            webview?.loadDataWithBaseURL(null, getHtmlData(content), "text/html", "utf-8", null)
        }

        fun setLeft(left: String) {
            st_left?.text = left
        }

        fun setRight(right: String) {
            st_right?.text = right
        }

        /**
         * Uses 65 width units: 14 * 65 = 910 px on a 1080 px screen.
         */
        fun setattributes() {
            val layoutParams = dialog!!.window?.attributes
            val width = context!!.get()!!.resources.displayMetrics.widthPixels / 75
            layoutParams!!.width = width * 65
            dialog!!.window?.attributes = layoutParams
        }

        /**
         * Builds a full page. The head has a viewport meta tag that fixes the scale and blocks
         * user zoom, plus an image rule. The body starts with a stylesheet forcing 16px dark text,
         * a white background, bordered tables and images capped at page width, followed by
         * bodyHTML inserted as is, without escaping.
         */
        private fun getHtmlData(bodyHTML: String): String {
            var css = "<style>*{margin:0;paading:0;max-width:100%;}html,body{font-size:16px!important;padding:10px 15px 10px 15px;width:100%;box-sizing:border-box!important;background:#FFFFFF!important;word-break:break-all}table{font-size:16px!important;border:1px solid #151515;max-width:100%!important;}table td{font-size:16px!important;border-left:1px solid #151515;border-top:1px solid #151515;color:#151515!important;}img{max-width:100%!important;}div,p,h1,h2,h3,h4,h5,h6,strong,i,small,em,span,th,li{font-size:16px!important;color:#151515!important;}caption,caption h2{text-align:center;color:#151515!important;}</style>"
            val head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto!important;}</style>"
            return "$head</head><body>$css" + bodyHTML + "</body></html>"
        }
    }

    /**
     * HTML content dialog on the smtt WebView with a transparent page, an image button that reacts
     * at most once per 500 ms, and a close image.
     */
    class ReceiveWebViewDialog(info: WebViewDialogInfo) : BaseDialog() {
        var st_center: ImageView? = null
        var iv_receive_vip_close: ImageView? = null
        var webview: WebView? = null

        init {
            context = WeakReference(info.activity)
            initReceiveWebViewSingleButtonView(R.layout.lib_common_remindialog_receive_vip_webview)
            initDialog()
            setattributes()
            setCancelable(info.cancelAble)
            setDialogOutSideCancelable(info.cancelOnTouchOutside)
            setContent(info.content.toString())
            // Example of the guard: lastClickTime starts at 0, so the first tap always passes. Of
            // taps at 1000 ms and 1300 ms, only the first goes through (300 < 500); a tap at 1600
            // ms passes again because 600 ms have elapsed since the last accepted tap. Ignored
            // taps do not move the timer.
            st_center?.setOnClickListener(object : View.OnClickListener {
                private var lastClickTime = 0L

                override fun onClick(v: View?) {
                    //500ms内的重复点击不响应
                    val now = System.currentTimeMillis()
                    if (now - lastClickTime < 500) return
                    lastClickTime = now
                    dialog?.let { dialog -> info.onClick?.invoke(dialog) }
                }
            })
            iv_receive_vip_close?.setOnClickListener {
                dialog?.let { dialog -> info.onCloseClick?.invoke(dialog) }
            }
            // Parses to fully transparent ARGB, matching the transparent body background set in
            // getHtmlData, so the layout behind the WebView shows through.
            webview?.setBackgroundColor(Color.parseColor("#00000000"))
        }

        private fun initReceiveWebViewSingleButtonView(layoutId: Int) {
            initView(layoutId)
            webview = rootView?.findViewById(R.id.wb_agree_content)
            st_center = rootView?.findViewById(R.id.st_center)
            iv_receive_vip_close = rootView?.findViewById(R.id.iv_receive_vip_close)
        }

        fun setContent(content: String) {
            webview?.loadDataWithBaseURL(null, getHtmlData(content), "text/html", "utf-8", null)
        }

        /**
         * Besides the 58-unit width, it resets the x and y offsets to 0, so the window sits
         * exactly where its gravity puts it.
         */
        fun setattributes() {
            val layoutParams = dialog!!.window?.attributes
            val width = context!!.get()!!.resources.displayMetrics.widthPixels / 75
            layoutParams!!.width = width * 58
            layoutParams!!.x = 0
            layoutParams!!.y = 0
            dialog!!.window?.attributes = layoutParams
        }

        /**
         * Same page structure as AgreementDialog's builder, but with a transparent background,
         * tighter padding, 12px body text and extra viewport limits that pin the scale to 1.
         */
        private fun getHtmlData(bodyHTML: String): String? {
            var css = "<style>*{margin:0;paading:0;max-width:100%;}html,body{font-size:16px!important;padding:1px;padding-bottom:10px;width:100%;box-sizing:border-box!important;background:#00000000!important;word-break:break-all}table{font-size:16px!important;border:1px solid #333333;max-width:100%!important;}table td{font-size:12px!important;border-left:1px solid #9DA6BF;border-top:1px solid #9DA6BF;color:#9DA6BF!important;}img{max-width:100%!important;}div,p,h1,h2,h3,h4,h5,h6,strong,i,small,em,span,th,li{font-size:12px!important;color:#82614C!important;}caption,caption h2{text-align:center;color:#333333!important;}</style>"
            val head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1, minimum-scale=1, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto!important;}</style>"
            return "$head</head><body>$css" + bodyHTML + "</body></html>"
        }
    }

    /**
     * Like ReceiveWebViewDialog but on a white page, with no repeat-tap guard on the button, and a
     * window shifted by a fixed offset instead of resized.
     */
    class IfNeededWebViewDialog(info: IfNeededWebViewDialogInfo) : BaseDialog() {
        var st_center: ImageView? = null
        var iv_receive_vip_close: ImageView? = null
        var webview: WebView? = null

        init {
            context = WeakReference(info.activity)
            initWebViewSingleButtonView(R.layout.lib_common_remindialog_use_vip_webview)

            initDialog()
            setattributes()
            setCancelable(info.cancelAble)
            setDialogOutSideCancelable(info.cancelOnTouchOutside)
            setContent(info.content.toString())
            st_center?.setOnClickListener {
                dialog?.let { dialog -> info.onClick?.invoke(dialog) }

            }
            iv_receive_vip_close?.setOnClickListener {
                dialog?.let { dialog -> info.onCloseClick?.invoke(dialog) }
            }
        }

        private fun initWebViewSingleButtonView(layoutId: Int) {
            initView(layoutId)
            webview = rootView?.findViewById(R.id.wb_agree_content)
            st_center = rootView?.findViewById(R.id.st_center)
            iv_receive_vip_close = rootView?.findViewById(R.id.iv_receive_vip_close)
        }

        fun setContent(content: String) {
            webview?.loadDataWithBaseURL(null, getHtmlData(content), "text/html", "utf-8", null)
        }

        /**
         * Leaves the width to the theme and layout, and sets a y offset of -200 px from the
         * position the window's gravity gives it.
         */
        fun setattributes() {
            val layoutParams = dialog!!.window?.attributes
            layoutParams!!.x = 0
            layoutParams!!.y = -200
            dialog!!.window?.attributes = layoutParams
        }

        /**
         * Same stylesheet as ReceiveWebViewDialog except that the body background is white.
         */
        private fun getHtmlData(bodyHTML: String): String? {
            var css = "<style>*{margin:0;paading:0;max-width:100%;}html,body{font-size:16px!important;padding:1px;padding-bottom:10px;width:100%;box-sizing:border-box!important;background:#ffffff!important;word-break:break-all}table{font-size:16px!important;border:1px solid #333333;max-width:100%!important;}table td{font-size:12px!important;border-left:1px solid #9DA6BF;border-top:1px solid #9DA6BF;color:#9DA6BF!important;}img{max-width:100%!important;}div,p,h1,h2,h3,h4,h5,h6,strong,i,small,em,span,th,li{font-size:12px!important;color:#82614C!important;}caption,caption h2{text-align:center;color:#333333!important;}</style>"
            val head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1, minimum-scale=1, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto!important;}</style>"
            return "$head</head><body>$css" + bodyHTML + "</body></html>"
        }
    }

    /**
     * Minimal dialog whose only control is a close view that dismisses it directly, with no
     * callback to the caller and no width adjustment.
     */
    class TackDialog(info: TackAuthDialogInfo) : BaseDialog() {
        var tv_close: View? = null

        init {
            context = WeakReference(info.activity)
            initTackDialog(R.layout.lib_common_ocr_tack_pic_dialog)
            initDialog()
            setCancelable(info.cancelAble)
            setDialogOutSideCancelable(info.cancelOnTouchOutside)
            // tv_close is dereferenced with !!, so the layout must contain R.id.tv_close or
            // construction throws.
            tv_close!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dismiss()
                }
            })

        }

        private fun initTackDialog(layoutId: Int) {
            initView(layoutId)
            tv_close = rootView?.findViewById(R.id.tv_close)
        }

    }

    /**
     * Two-button dialog with HTML content in the smtt WebView. When richTextClickable is set, taps
     * on links in the content go to onRichTextClick instead of navigating.
     */
    class CommonRichTextDialog(info: RichText2ButtonDialogInfo) : BaseDialog() {
        var st_title: OKTextView? = null
        var webview: WebView? = null
        var st_left: OKTextView? = null
        var st_right: OKTextView? = null
        /**
         * Read inside the WebViewClient at each navigation rather than captured, so changing it
         * later changes how links behave.
         */
        var intercepUrl = false
        var onRichTextClick: ((dialog: Dialog, String?) -> Unit)? = null

        /**
         * intercepUrl and onRichTextClick are assigned before the view helper installs the
         * WebViewClient; the client reads them when a link is followed.
         */
        init {
            context = WeakReference(info.activity)
            intercepUrl = info.richTextClickable
            onRichTextClick = info.onRichTextClick
            initAgreementDialogView(R.layout.lib_common_remindialog_privacy_protocol_update)
            initDialog()
            setattributes()
            setCancelable(info.cancelAble)
            setDialogOutSideCancelable(info.cancelOnTouchOutside)
            setTitle(info.title)
            setContent(info.content)
            setLeft(info.buttonLeftText)
            setRight(info.buttonRighttext)
            // Each button has its own guard object, so a tap on the left button does not block the
            // right one within the 500 ms window.
            st_left?.setOnClickListener(object : View.OnClickListener {
                private var lastClickTime = 0L

                override fun onClick(v: View?) {
                    //500ms内的重复点击不响应
                    val now = System.currentTimeMillis()
                    if (now - lastClickTime < 500) return
                    lastClickTime = now
                    dialog?.let { dialog -> info.onLeftClick?.invoke(dialog) }
                }
            })
            st_right?.setOnClickListener(object : View.OnClickListener {
                private var lastClickTime = 0L

                override fun onClick(v: View?) {
                    //500ms内的重复点击不响应
                    val now = System.currentTimeMillis()
                    if (now - lastClickTime < 500) return
                    lastClickTime = now
                    dialog?.let { dialog -> info.onRightClick?.invoke(dialog) }
                }
            })
        }

        private fun initAgreementDialogView(layoutId: Int) {
            initView(layoutId)
            st_title = rootView?.findViewById(R.id.st_title)
            // In this layout, the WebView sits under the id st_content.
            webview = rootView?.findViewById(R.id.st_content)
            st_left = rootView?.findViewById(R.id.st_left)
            st_right = rootView?.findViewById(R.id.st_right)
            // File access is turned off before any content is loaded, so file: URLs in the HTML
            // are not read.
            webview?.settings?.allowFileAccess = false
            webview?.webViewClient = object : WebViewClient() {
                // Returning true tells the WebView the URL was handled, so it stays on the current
                // page while the callback gets the URL together with the Dialog; with interception
                // off, the default handling applies. If dialog is still null, the URL is consumed
                // without a callback.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    if (intercepUrl) {
                        dialog?.let {
                            onRichTextClick?.invoke(it, url)
                        }
                        return true
                    }
                    return super.shouldOverrideUrlLoading(view, url)
                }
            }
        }

        fun setTitle(title: String) {
            st_title?.text = title
        }

        fun setContent(content: String) {
            webview?.loadDataWithBaseURL(null, getHtmlData(content), "text/html", "utf-8", null)
        }

        fun setLeft(left: String) {
            st_left?.text = left
        }

        fun setRight(right: String) {
            st_right?.text = right
        }

        /**
         * Uses 65 width units: 14 * 65 = 910 px on a 1080 px screen.
         */
        fun setattributes() {
            val layoutParams = dialog!!.window?.attributes
            val width = context!!.get()!!.resources.displayMetrics.widthPixels / 75
            layoutParams!!.width = width * 65
            dialog!!.window?.attributes = layoutParams
        }

        /**
         * Same page as AgreementDialog's builder, assembled with plain concatenation.
         */
        private fun getHtmlData(bodyHTML: String): String? {
            var css = "<style>*{margin:0;paading:0;max-width:100%;}html,body{font-size:16px!important;padding:10px 15px 10px 15px;width:100%;box-sizing:border-box!important;background:#FFFFFF!important;word-break:break-all}table{font-size:16px!important;border:1px solid #151515;max-width:100%!important;}table td{font-size:16px!important;border-left:1px solid #151515;border-top:1px solid #151515;color:#151515!important;}img{max-width:100%!important;}div,p,h1,h2,h3,h4,h5,h6,strong,i,small,em,span,th,li{font-size:16px!important;color:#151515!important;}caption,caption h2{text-align:center;color:#151515!important;}</style>"
            val head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto!important;}</style>"
            return head + "</head><body>" + css + bodyHTML + "</body></html>"
        }
    }
}
