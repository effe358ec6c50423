/*
 * Builds and shows skinned Android reminder dialogs in several layouts, picked by a numeric type
 * passed to showDialog. showDialog first stores the caller's Activity in the shared weak context.
 * For most types a private builder then constructs one BaseDialog subclass, whose init inflates a
 * layout, creates the Dialog on that Activity, sizes the window as a fraction of screen width,
 * skins the buttons through SkinManager, fills the texts and routes clicks to the caller's
 * RemindDialogCallback; showDialog then shows it. Two variants render content as HTML in a WebView
 * through getHtmlData, and EditDialog adds a text field whose contents enable its right button.
 * Every dialog reads context while it is built, so context must hold a live Activity before any
 * dialog is constructed.
 */
package com.lorvavik.jx.libmiddle.common.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.LinearLayout

import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.core.widget.edittext.ClearEditTextCore
import com.lorvavik.jx.libmiddle.R
import com.lorvavik.jx.libmiddle.agreement.OkayTextSpanUtil
import com.lorvavik.jx.libmiddle.common.entity.TextSpanEntity
import com.lorvavik.ui.resouces.skin.BackgroundColorSkinInfo
import com.lorvavik.ui.resouces.skin.SkinAbleFrameLayout
import com.lorvavik.ui.resouces.skin.SkinAbleTextView
import com.lorvavik.ui.resouces.skin.SkinManager
import com.lorvavik.ui.resouces.skin.SkinResource

import java.lang.ref.WeakReference

object RemindDialog {
    private const val type: Int = 0
    /**
     * Shared by every dialog built here. showDialog overwrites it on each call. initDialog, the
     * skin helpers and the EditDialog keyboard code all read it with !!, so the Activity must
     * still be reachable while a dialog is built or used.
     */
    internal var context: WeakReference<Activity>? = null

    /**
     * Holds one Dialog and its content view. Subclasses must call initView before initDialog,
     * because initDialog only sets content when rootView is already inflated. The show, dismiss
     * and cancel helpers do nothing until dialog exists.
     */
    open class BaseDialog {
        var dialog: Dialog? = null
        var rootView: View? = null


        /**
         * Inflates with the application context from AppContext and with no parent, so layout_
         * attributes on the layout's root are not applied. The inflated view replaces rootView.
         */
        fun initView(layoutId: Int) {
            val inflater = LayoutInflater.from(AppContext.getContext())
            rootView = if (layoutId != 0) {
                inflater.inflate(layoutId, null, false)
            } else {
                inflater.inflate(layoutId, null, false)
            }
        }

        /**
         * Builds the Dialog on the stored Activity, not the application context, using the
         * Dialog_Loading style. It starts cancelable by back press but not by outside touch; most
         * subclasses later override both through setCancelable and setDialogOutSideCancelable.
         */
        fun initDialog() {
            dialog = Dialog(context?.get()!!, R.style.Dialog_Loading)
            dialog?.setCancelable(true)
            dialog?.setCanceledOnTouchOutside(false)
            if (rootView != null) {
                dialog?.setContentView(rootView!!)
            }
        }

        fun show() {
            if (dialog != null) {
                dialog?.show()
            }
        }

        /**
         * Safe to call repeatedly or before initDialog; with no dialog it does nothing.
         */
        fun dismiss() {
            if (dialog != null) {
                dialog?.dismiss()
            }
        }

        fun setDialogOutSideCancelable(cancle: Boolean) {
            if (dialog != null) {
                dialog?.setCanceledOnTouchOutside(cancle)
            }
        }

        fun setCancelable(cancle: Boolean) {
            if (dialog != null) {
                dialog?.setCancelable(cancle)
            }
        }
    }

    /**
     * Receives every button click of a dialog. One callback gets all buttons, so the implementer
     * tells them apart by the clicked view. No click listener here closes the dialog, so the
     * implementer must call dismiss on the passed dialog itself.
     */
    open interface RemindDialogCallback {
        fun dialogCallBack(view: View, dialog: BaseDialog)
    }

    /**
     * Picks a builder by type. Types 1 and 10 both build TitleDialog and differ only in turning on
     * clickable spans. A type outside 1..11 matches no branch and does nothing. Each variant
     * ignores the parameters it does not need; for example, type 2 reads only cancle, content,
     * center and callback.
     */
    fun showDialog(
        mContext: WeakReference<Activity>,
        type: Int,
        cancle: Boolean,
        title: String,
        content: String,
        left: String,
        right: String,
        center: String,
        textSpans: List<TextSpanEntity>?,
        callback: RemindDialogCallback
    ) {
        // Must come before the builder call, because each dialog's initDialog and skin setup read
        // context.
        context = mContext
        when (type) {
            1 -> createTitleDialog(cancle, title, content, left, right,false,null, callback).show()
            2 -> crearteNoTitleDialog(cancle, content, center, callback).show()
            3 -> createAgreementDialog(cancle, title, content, left, right, callback).show()
            4 -> createEditDialog(cancle, title, content, left, right, callback).show()
            5 -> createTokenInvalidDialog()
            6 -> createVersionUpdateDialog()
            7 -> createTitleSingleBtnDialog(cancle, title, content, center,false,null, callback).show()
            8 -> createNotitleTwoBtn(cancle, content, left, right, callback).show()
            9 -> createCenterContentTowButtonDialog(cancle, content, left, right, callback).show()
            // Same layout as type 1, but the content text is then handed to OkayTextSpanUtil
            // together with textSpans.
            10 -> createTitleDialog(cancle, title, content, left, right,true,textSpans, callback).show()
            11 -> createProtocolRichTextDialog(cancle, title, content, left, right, callback).show()
        }
    }

    private fun createNotitleTwoBtn(
        cancle: Boolean,
        content: String,
        left: String,
        right: String,
        callback: RemindDialogCallback
    ): NotitleTwoBtnDialog {
        return NotitleTwoBtnDialog(cancle, content, left, right, callback)
    }

    private fun createVersionUpdateDialog() {

    }

    private fun createTitleDialog(
        cancle: Boolean,
        title: String,
        content: String,
        left: String,
        right: String,
        spanClickable : Boolean,
        textSpans : List<TextSpanEntity>?,
        callback: RemindDialogCallback
    ): TitleDialog {
        return TitleDialog(cancle, title, content, left, right,spanClickable,textSpans, callback)
    }

    private fun createCenterContentTowButtonDialog(
        cancle: Boolean,
        content: String,
        left: String,
        right: String,
        callback: RemindDialogCallback
    ): CenterContentTowButtonDialog {
        return CenterContentTowButtonDialog(cancle, content, left, right, callback)
    }

    private fun crearteNoTitleDialog(
        cancle: Boolean,
        content: String,
        center: String,
        callback: RemindDialogCallback
    ): NoTitleDialog {
        return NoTitleDialog(cancle, content, center, callback)
    }

    private fun createAgreementDialog(
        cancle: Boolean,
        title: String,
        content: String,
        left: String,
        right: String,
        callback: RemindDialogCallback
    ): AgreementDialog {
        return AgreementDialog(cancle, title, content, left, right, callback)
    }

    private fun createProtocolRichTextDialog(
        cancle: Boolean,
        title: String,
        content: String,
        left: String,
        right: String,
        callback: RemindDialogCallback
    ): ProtocolRichTextDialog {
        return ProtocolRichTextDialog(cancle, title, content, left, right, callback)
    }

    private fun createEditDialog(
        cancle: Boolean,
        title: String,
        content: String,
        left: String,
        right: String,
        callback: RemindDialogCallback
    ): EditDialog {
        return EditDialog(cancle, title, content, left, right, callback)
    }

    private fun createTokenInvalidDialog() {

    }

    private fun createTitleSingleBtnDialog(
        cancle: Boolean,
        title: String,
        content: String,
        center: String,
        spanClick : Boolean,
        textSpans : List<TextSpanEntity>?,
        callback: RemindDialogCallback
    ): TitleSingleBtnDialog {
        return TitleSingleBtnDialog(cancle, title, content, center,spanClick,textSpans, callback)
    }


    /**
     * Two buttons under plain content, with no title. The order in init matters: views must be
     * found before initDialog attaches rootView, and the window must exist before setattributes
     * sizes it.
     */
    private class NotitleTwoBtnDialog(cancle: Boolean, content: String, left: String, right: String, callback: RemindDialogCallback) : BaseDialog() {
        var st_content: SkinAbleTextView? = null
        var st_left: SkinAbleTextView? = null
        var st_right: SkinAbleTextView? = null

        init {
            initTitleDialogView(R.layout.remindialog_notitle_twobtn)

            initDialog()
            setattributes()
            // Both buttons get the same normal and pressed skin keys and differ only in
            // radiusRule: the left gets "0,0,0,2" and the right gets "0,0,2,0".
            setBackGround(true)
            setBackGround(false)

            setContent(content)
            setLeft(left)
            setRight(right)

            // cancle drives both back-press and outside-touch cancelling, replacing the defaults
            // set in initDialog.
            setCancelable(cancle)
            setDialogOutSideCancelable(cancle)

            // Each listener passes the clicked view and this dialog, so the callback can tell left
            // from right and dismiss.
            st_left?.setOnClickListener {
                callback.dialogCallBack(it, this)
            }

            st_right?.setOnClickListener {
                callback.dialogCallBack(it, this)
            }
        }


        /**
         * Looks up views by id in rootView. An id missing from the layout leaves its field null;
         * the ?. setters tolerate that, but setBackGround's !! does not.
         */
        private fun initTitleDialogView(layoutId: Int) {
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

        /**
         * Integer math divides before it multiplies. A 1080-pixel-wide screen gives 1080 / 75 =
         * 14, then 14 * 58 = 812 pixels, about three quarters of the width. Screen width comes
         * from the application context's display metrics.
         */
        fun setattributes() {
            val dialogWindow = dialog?.window!!
            val lp = dialogWindow.attributes
            val width = AppContext.getContext().resources.displayMetrics.widthPixels
            lp.width = (width / 75) * 58
            // The modified attributes are written back to the window, which applies the new width.
            dialog?.window!!.attributes = lp
        }

        /**
         * Reads the skin_c2 and skin_c7 key names from the Activity's resources, then hands one
         * button and this info to SkinManager. left selects both the button and its radiusRule.
         */
        fun setBackGround(left: Boolean) {
            val bgColorSkinInfo = BackgroundColorSkinInfo()
            bgColorSkinInfo.pKey = context?.get()!!.resources.getString(R.string.skin_c2)
            bgColorSkinInfo.pPressedKey = context?.get()!!.resources.getString(R.string.skin_c7)
            when (left) {
                true -> {
                    bgColorSkinInfo.radiusRule = "0,0,0,2"
                    SkinManager.markBackgroundColorView(st_left!!, bgColorSkinInfo)
                }
                false -> {
                    bgColorSkinInfo.radiusRule = "0,0,2,0"
                    SkinManager.markBackgroundColorView(st_right!!, bgColorSkinInfo)
                }
            }
        }
    }

    /**
     * Title, content and two buttons. Cancelability is applied before the texts; the two steps are
     * independent, so the order does not change the result.
     */
    private class TitleDialog(cancle: Boolean, title: String, content: String, left: String, right: String, spanClickable : Boolean,textSpans : List<TextSpanEntity>?, callback: RemindDialogCallback) :
        BaseDialog() {
        var st_title: SkinAbleTextView? = null
        var st_content: SkinAbleTextView? = null
        var st_left: SkinAbleTextView? = null
        var st_right: SkinAbleTextView? = null

        init {
            initTitleDialogView(R.layout.remindialog_title_content)

            initDialog()
            setattributes()
            setBackGround(true)
            setBackGround(false)

            setCancelable(cancle)
            setDialogOutSideCancelable(cancle)

            setTitle(title)
            setContent(content)
            setLeft(left)
            setRight(right)
            // The listeners pass this@TitleDialog, so the callback receives the dialog it must
            // dismiss.
            st_left?.setOnClickListener { callback.dialogCallBack(it, this@TitleDialog) }
            st_right?.setOnClickListener { callback.dialogCallBack(it, this@TitleDialog) }

            // Runs after setContent. With spans on, the same content string goes to
            // OkayTextSpanUtil with textSpans; with spans off, textSpans is ignored.
            if (spanClickable){
                OkayTextSpanUtil.resetSpanContent(context?.get(), st_content, content, textSpans)
            }
        }


        private fun initTitleDialogView(layoutId: Int) {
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

        fun setattributes() {
            val dialogWindow = dialog?.window!!
            val lp = dialogWindow.attributes
            val width = AppContext.getContext().resources.displayMetrics.widthPixels
            // Same sizing as the other two-button dialogs: a 720-pixel screen gives 720 / 75 = 9,
            // then 9 * 58 = 522 pixels.
            lp.width = (width / 75) * 58
            dialog?.window!!.attributes = lp
        }

        fun setBackGround(left: Boolean) {
            val bgColorSkinInfo = BackgroundColorSkinInfo()
            bgColorSkinInfo.pKey = context?.get()!!.resources.getString(R.string.skin_c2)
            bgColorSkinInfo.pPressedKey = context?.get()!!.resources.getString(R.string.skin_c7)
            when (left) {
                true -> {
                    bgColorSkinInfo.radiusRule = "0,0,0,2"
                    SkinManager.markBackgroundColorView(st_left!!, bgColorSkinInfo)
                }
                false -> {
                    bgColorSkinInfo.radiusRule = "0,0,2,0"
                    SkinManager.markBackgroundColorView(st_right!!, bgColorSkinInfo)
                }
            }
        }
    }
    /**
     * One centre button under title and content, set up in a secondary constructor. The implicit
     * BaseDialog() call runs first, so dialog and rootView are still null when this body starts.
     */
    private class TitleSingleBtnDialog : BaseDialog {
        var st_title: SkinAbleTextView? = null
        var st_content: SkinAbleTextView? = null
        var st_center: SkinAbleTextView? = null
        var mSpanClick : Boolean = false

        constructor(
            cancle: Boolean,
            title: String,
            content: String,
            center: String,
            spanClick : Boolean,
            textSpans: List<TextSpanEntity>?,
            callback: RemindDialogCallback
        ) {
            initTitleDialogView(R.layout.remindialog_title_content_single_btn)
            // Must be assigned before setattributes, which reads it to choose the window width.
            mSpanClick = spanClick

            initDialog()
            setattributes()
            setBackGround()

            setTitle(title)
            setContent(content)
            setCenter(center)

            setCancelable(cancle)
            setDialogOutSideCancelable(cancle)

            // Only the centre button reports clicks; the callback must dismiss the dialog.
            st_center?.setOnClickListener { callback.dialogCallBack(it, this) }
            if (spanClick){
                OkayTextSpanUtil.resetSpanContent(context?.get(), st_content, content, textSpans)
            }
        }


        private fun initTitleDialogView(layoutId: Int) {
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
            val dialogWindow = dialog?.window!!
            val lp = dialogWindow.attributes
            // With spans the dialog is wider: a 1080-pixel screen gives 14 * 64 = 896 pixels,
            // against 14 * 58 = 812 otherwise.
            if (mSpanClick){
                val width = AppContext.getContext().resources.displayMetrics.widthPixels
                lp.width = (width / 75) * 64
            }else{
                val width = AppContext.getContext().resources.displayMetrics.widthPixels
                lp.width = (width / 75) * 58
            }

            dialog?.window!!.attributes = lp
        }

        fun setBackGround() {
            val bgColorSkinInfo = BackgroundColorSkinInfo()
            bgColorSkinInfo.pKey = context?.get()!!.resources.getString(R.string.skin_c2)
            bgColorSkinInfo.pPressedKey = context?.get()!!.resources.getString(R.string.skin_c7)
            // A single bottom button uses "0,0,2,2", the same rule that type 3 of the object-level
            // setBackGround applies.
            bgColorSkinInfo.radiusRule = "0,0,2,2"
            SkinManager.markBackgroundColorView(st_center!!, bgColorSkinInfo)
        }
    }

    /**
     * Content plus one centre button, and it accepts null texts. It uses the object-level
     * setattributes and setBackGround helpers instead of methods of its own.
     */
    private class NoTitleDialog(cancle: Boolean, content: String?, center: String?, callback: RemindDialogCallback) : BaseDialog() {
        var st_content: SkinAbleTextView? = null
        var st_center: SkinAbleTextView? = null

        init {
            initNoTitleDialogView(R.layout.remindialog_notitle_content)

            initDialog()
            // dialog!! holds because initDialog has just assigned it. st_center!! fails if the
            // layout has no st_center.
            setattributes(dialog!!)
            setBackGround(3, st_center!!)

            setContent(content)
            setCenter(center)

            setCancelable(cancle)
            setDialogOutSideCancelable(cancle)

            // The centre button is the only click source and passes this dialog to the callback.
            st_center?.setOnClickListener { callback.dialogCallBack(it, this) }
        }


        private fun initNoTitleDialogView(layoutId: Int) {
            initView(layoutId)

            st_content = rootView?.findViewById(R.id.st_content)
            st_center = rootView?.findViewById(R.id.st_center)
        }

        private fun setContent(content: String?) {
            st_content?.text = content
        }

        private fun setCenter(center: String?) {
            st_center?.text = center
            // Sets the centre text colour once, from skin key skin_c1, while the dialog is being
            // built.
            st_center?.setTextColor(SkinResource.getColor(context?.get()!!.resources.getString(R.string.skin_c1)))
        }
    }


    /**
     * Public, unlike most variants. It shows a title and two buttons around a WebView whose HTML
     * is built from content by getHtmlData.
     */
    class AgreementDialog(cancle: Boolean, title: String, content: String, left: String, right: String, callback: RemindDialogCallback) : BaseDialog() {
        var st_title: SkinAbleTextView? = null
        var st_left: SkinAbleTextView? = null
        var st_right: SkinAbleTextView? = null
        var webview: WebView? = null

        init {
            initAgreementDialogView(R.layout.remindialog_agreement)

            initDialog()
            setattributes()
            setBackGround(true)
            setBackGround(false)

            setCancelable(cancle)
            setDialogOutSideCancelable(cancle)

            setTitle(title)
            setContent(content)
            setLeft(left)
            setRight(right)

            // Both buttons report to the same callback; neither closes the dialog on its own.
            st_left?.setOnClickListener { callback.dialogCallBack(it, this) }
            st_right?.setOnClickListener { callback.dialogCallBack(it, this) }
        }


        private fun initAgreementDialogView(layoutId: Int) {
            initView(layoutId)

            st_title = rootView?.findViewById(R.id.st_title)
            webview = rootView?.findViewById(R.id.wb_agree_content)
            st_left = rootView?.findViewById(R.id.st_left)
            st_right = rootView?.findViewById(R.id.st_right)

        }

        fun setTitle(title: String) {
            st_title?.text = title
        }

        fun setContent(content: String) {
            // Loads with no base URL and no history URL; content is wrapped by getHtmlData first.
            webview?.loadDataWithBaseURL(null, getHtmlData(content), "text/html", "utf-8", null)
        }

        fun setLeft(left: String) {
            st_left?.text = left
        }

        fun setRight(right: String) {
            st_right?.text = right
        }

        fun setattributes() {
            val dialogWindow = dialog?.window!!
            val lp = dialogWindow.attributes
            val width = AppContext.getContext().resources.displayMetrics.widthPixels
            // Wider than the plain-text dialogs: a 1080-pixel screen gives 14 * 65 = 910 pixels.
            lp.width = (width / 75) * 65
            dialog?.window!!.attributes = lp
        }

        fun setBackGround(left: Boolean) {
            val bgColorSkinInfo = BackgroundColorSkinInfo()
            bgColorSkinInfo.pKey = context?.get()!!.resources.getString(R.string.skin_c2)
            bgColorSkinInfo.pPressedKey = context?.get()!!.resources.getString(R.string.skin_c7)
            when (left) {
                true -> {
                    bgColorSkinInfo.radiusRule = "0,0,0,2"
                    SkinManager.markBackgroundColorView(st_left!!, bgColorSkinInfo)
                }
                false -> {
                    bgColorSkinInfo.radiusRule = "0,0,2,0"
                    SkinManager.markBackgroundColorView(st_right!!, bgColorSkinInfo)
                }
            }
        }

    }

    /**
     * Same build steps, button skins and 58/75 sizing as NotitleTwoBtnDialog; only the layout
     * differs.
     */
    private class CenterContentTowButtonDialog(cancle: Boolean, content: String, left: String, right: String, callback: RemindDialogCallback) :
        BaseDialog() {
        var st_content: SkinAbleTextView? = null
        var st_left: SkinAbleTextView? = null
        var st_right: SkinAbleTextView? = null

        init {
            initTitleDialogView(R.layout.remindialog_content_tow_button)

            initDialog()
            setattributes()
            setBackGround(true)
            setBackGround(false)

            setCancelable(cancle)
            setDialogOutSideCancelable(cancle)

            setContent(content)
            setLeft(left)
            setRight(right)

            st_left?.setOnClickListener {
                callback.dialogCallBack(it, this)
            }

            st_right?.setOnClickListener {
                callback.dialogCallBack(it, this)
            }

        }


        private fun initTitleDialogView(layoutId: Int) {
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
            val dialogWindow = dialog?.window!!
            val lp = dialogWindow.attributes
            val width = AppContext.getContext().resources.displayMetrics.widthPixels
            lp.width = (width / 75) * 58
            dialog?.window!!.attributes = lp
        }

        fun setBackGround(left: Boolean) {
            val bgColorSkinInfo = BackgroundColorSkinInfo()
            bgColorSkinInfo.pKey = context?.get()!!.resources.getString(R.string.skin_c2)
            bgColorSkinInfo.pPressedKey = context?.get()!!.resources.getString(R.string.skin_c7)
            when (left) {
                true -> {
                    bgColorSkinInfo.radiusRule = "0,0,0,2"
                    SkinManager.markBackgroundColorView(st_left!!, bgColorSkinInfo)
                }
                false -> {
                    bgColorSkinInfo.radiusRule = "0,0,2,0"
                    SkinManager.markBackgroundColorView(st_right!!, bgColorSkinInfo)
                }
            }
        }

    }


    /**
     * Same flow as AgreementDialog, with a different layout and WebView id. It also configures the
     * WebView before any content is loaded.
     */
    class ProtocolRichTextDialog(cancle: Boolean, title: String, content: String, left: String, right: String, callback: RemindDialogCallback) : BaseDialog() {
        var st_title: SkinAbleTextView? = null
        var st_left: SkinAbleTextView? = null
        var st_right: SkinAbleTextView? = null
        var webview: WebView? = null

        init {
            initAgreementDialogView(R.layout.remindialog_privacy_protocol)

            initDialog()
            setattributes()
            setBackGround(true)
            setBackGround(false)

            setCancelable(cancle)
            setDialogOutSideCancelable(cancle)

            setTitle(title)
            setContent(content)
            setLeft(left)
            setRight(right)

            st_left?.setOnClickListener { callback.dialogCallBack(it, this) }
            st_right?.setOnClickListener { callback.dialogCallBack(it, this) }
        }


        private fun initAgreementDialogView(layoutId: Int) {
            initView(layoutId)

            st_title = rootView?.findViewById(R.id.st_title)
            webview = rootView?.findViewById(R.id.wb_privacy_protocol_content)
            st_left = rootView?.findViewById(R.id.st_left)
            st_right = rootView?.findViewById(R.id.st_right)
            // Set during view lookup, so it is in place before setContent loads HTML later in
            // init.
            webview?.settings?.setAllowFileAccess(false);
            // Installed before the first load, so this client is in effect for it.
            webview?.webViewClient = RemindDialogProtocolRichTextDialogInitAgreementDialogViewClosure()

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

        fun setattributes() {
            val dialogWindow = dialog?.window!!
            val lp = dialogWindow.attributes
            val width = AppContext.getContext().resources.displayMetrics.widthPixels
            lp.width = (width / 75) * 65
            dialog?.window!!.attributes = lp
        }

        fun setBackGround(left: Boolean) {
            val bgColorSkinInfo = BackgroundColorSkinInfo()
            bgColorSkinInfo.pKey = context?.get()!!.resources.getString(R.string.skin_c2)
            bgColorSkinInfo.pPressedKey = context?.get()!!.resources.getString(R.string.skin_c7)
            when (left) {
                true -> {
                    bgColorSkinInfo.radiusRule = "0,0,0,2"
                    SkinManager.markBackgroundColorView(st_left!!, bgColorSkinInfo)
                }
                false -> {
                    bgColorSkinInfo.radiusRule = "0,0,2,0"
                    SkinManager.markBackgroundColorView(st_right!!, bgColorSkinInfo)
                }
            }
        }

    }

    /**
     * Title, a text field and two buttons; the right button is enabled only while the field holds
     * text. Touching outside never cancels it, because only setCancelable is called and initDialog
     * left outside-touch cancelling off.
     */
    class EditDialog(cancle: Boolean, title: String?, content: String?, left: String?, right: String?, callback: RemindDialogCallback) : BaseDialog() {
        var st_title: SkinAbleTextView? = null
        var st_left: SkinAbleTextView? = null
        var st_right: SkinAbleTextView? = null

        var edit_content: ClearEditTextCore? = null
        var sf_edit: SkinAbleFrameLayout? = null
        var clearEditTextCore: ClearEditTextCore? = null

        init {
            initEditDialogView(R.layout.remindialog_edit)

            initDialog()
            setattributes(dialog!!)
            // Uses the object-level setBackGround, where types 1 and 2 give the left and right
            // radius rules.
            setBackGround(1, st_left!!)
            setBackGround(2, st_right!!)
            setCancelable(cancle)

            setTitle(title)
            // setInput fires the TextWatcher already attached in initEditDialogView, which sets
            // the right button's enabled state. setRight then sets its colour again, so after init
            // the colour follows right (skin_c3 when empty) while enabled follows the field text.
            setInput(content)
            setLeft(left)
            setRight(right)
            // Both buttons report to the callback, which can read the field through the passed
            // dialog's clearEditTextCore.
            st_left?.setOnClickListener { callback.dialogCallBack(it, this) }
            st_right?.setOnClickListener { callback.dialogCallBack(it, this) }
        }


        private fun initEditDialogView(layoutId: Int) {
            initView(layoutId)

            st_title = rootView?.findViewById(R.id.st_title)
            sf_edit = rootView?.findViewById(R.id.sf_edit)
            edit_content = rootView?.findViewById(R.id.edit_content)
            st_left = rootView?.findViewById(R.id.st_left)
            st_right = rootView?.findViewById(R.id.st_right)

            initEditView()
        }

        /**
         * Inflates the field from its own layout. A throwaway LinearLayout serves only as the
         * parent for layout params, without attaching. sf_edit is cleared, then the field is added
         * to it. setInput and the watcher work on clearEditTextCore.
         */
        private fun initEditView() {
            val inflater: LayoutInflater = context?.get()!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val remindialog_edittext = inflater.inflate(R.layout.remindialog_edittext, LinearLayout(context!!.get()), false)
            clearEditTextCore = remindialog_edittext.findViewById<View>(R.id.edit_content) as ClearEditTextCore

            sf_edit?.removeAllViews()
            sf_edit?.addView(clearEditTextCore)

            clearEditTextCore?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {}
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Any non-empty text, even one space, enables the right button with skin_c1;
                    // clearing the field disables it with skin_c3.
                    if (s.isNotEmpty()) {
                        if (dialog != null) {
                            setButtonStatus(st_right!!, true)
                        }
                    } else {
                        if (dialog != null) {
                            setButtonStatus(st_right!!, false)
                        }
                    }
                }
            })

            // Posted to the field's queue instead of run inside the constructor, so the keyboard
            // toggle happens later, after showDialog has called show().
            clearEditTextCore?.post { showInputMethod() }
        }


        fun setTitle(title: String?) {
            st_title?.text = title
        }

        fun setInput(content: String?) {
            // TextView treats null as empty text, so null content leaves the field empty and
            // disables the right button through the watcher.
            clearEditTextCore?.setText(content)
            // For non-null content the field becomes single-line, the text is set again and the
            // cursor goes to its end; for example, "abc" gives selection 3.
            if (content != null) {
                clearEditTextCore?.setSingleLine()
                clearEditTextCore?.setText(content)
                clearEditTextCore?.setSelection(content.length)
                clearEditTextCore?.setInputNumber(7)
            }
        }

        fun setLeft(left: String?) {
            st_left?.text = left
            st_left?.setTextColor(SkinResource.getColor(context?.get()!!.resources.getString(R.string.skin_c3)))
        }

        fun setRight(right: String?) {
            st_right?.text = right
            // TextUtils.isEmpty is true for both null and "", so either case gives the skin_c3
            // colour.
            if (TextUtils.isEmpty(right)) {
                st_right?.setTextColor(SkinResource.getColor(context?.get()?.resources!!.getString(R.string.skin_c3)))
            } else {
                st_right?.setTextColor(SkinResource.getColor(context?.get()?.resources!!.getString(R.string.skin_c1)))
            }
        }

        private fun showInputMethod() {
            val imm: InputMethodManager = context!!.get()?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // toggleSoftInput flips the keyboard state instead of forcing it open, so a keyboard
            // that is already showing gets hidden.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        }

        /**
         * Enabled state and text colour change together: skin_c1 when enabled, skin_c3 when not.
         */
        private fun setButtonStatus(view: SkinAbleTextView?, enable: Boolean) {
            view?.isEnabled = enable
            if (enable) {
                view?.setTextColor(SkinResource.getColor(context?.get()!!.resources.getString(R.string.skin_c1)))
            } else {
                view?.setTextColor(SkinResource.getColor(context?.get()!!.resources.getString(R.string.skin_c3)))
            }
        }

    }

    class VersionUpdateDialog {

    }

    class TokenInvalidDialog {

    }


    /**
     * Object-level copy of the 58/75 sizing, used by NoTitleDialog and EditDialog, which pass
     * their own dialog.
     */
    private fun setattributes(mDialog: Dialog?) {
        val dialogWindow = mDialog?.window!!
        val lp = dialogWindow.attributes
        val width = AppContext.getContext().resources.displayMetrics.widthPixels
        lp.width = (width / 75) * 58
        mDialog?.window!!.attributes = lp
    }


    /**
     * Maps type to a radiusRule: 1 and 2 match the left and right rules of the class-level
     * helpers, and 3 matches the single-button rule. Any other type leaves the view unmarked,
     * although both skin keys are still read from the Activity.
     */
    private fun setBackGround(type: Int, view: SkinAbleTextView?) {
        val bgColorSkinInfo = BackgroundColorSkinInfo()
        bgColorSkinInfo.pKey = context?.get()!!.resources.getString(R.string.skin_c2)
        bgColorSkinInfo.pPressedKey = context?.get()!!.resources.getString(R.string.skin_c7)
        when (type) {
            1 -> {
                bgColorSkinInfo.radiusRule = "0,0,0,2"
                SkinManager.markBackgroundColorView(view!!, bgColorSkinInfo)
            }
            2 -> {
                bgColorSkinInfo.radiusRule = "0,0,2,0"
                SkinManager.markBackgroundColorView(view!!, bgColorSkinInfo)
            }
            3 -> {
                bgColorSkinInfo.radiusRule = "0,0,2,2"
                SkinManager.markBackgroundColorView(view!!, bgColorSkinInfo)
            }
        }
    }

    /**
     * Puts a style block ahead of the caller's HTML and wraps both in a page whose viewport meta
     * uses device width with user scaling off. bodyHTML is inserted as given, without escaping, so
     * it can carry its own markup. The style fixes text at 16px, sets colours and caps images and
     * tables at the page width.
     */
    private fun getHtmlData(bodyHTML: String): String {
        var bodyHTML = bodyHTML
        val head = "<style>*{margin:0;paading:0;max-width:100%;}html,body{font-size:16px!important;padding:10px 15px 10px 15px;width:100%;box-sizing:border-box!important;background:#FFFFFF!important;word-break:break-all}table{font-size:16px!important;border:1px solid #151515;max-width:100%!important;}table td{font-size:16px!important;border-left:1px solid #151515;border-top:1px solid #151515;color:#151515!important;}img{max-width:100%!important;}div,p,h1,h2,h3,h4,h5,h6,strong,i,small,em,span,th,li{font-size:16px!important;color:#151515!important;}caption,caption h2{text-align:center;color:#151515!important;}</style>"
        // The style block becomes part of bodyHTML, so it lands inside body rather than head.
        bodyHTML = head + bodyHTML
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto!important;}</style></head><body>$bodyHTML</body></html>"
    }

}
