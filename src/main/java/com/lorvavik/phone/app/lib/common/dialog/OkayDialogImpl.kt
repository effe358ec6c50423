/*
 * Implements OkayDialogInterface by handing each request to a matching nested type of
 * RemindDialog. Each method builds that type from the given info, or from the agreement
 * parameters, and calls show() at once. showDoubleButtonDialog is the only method that returns the
 * resulting Dialog; the rest return nothing.
 */
package com.lorvavik.phone.app.lib.common.dialog

import android.app.Activity
import android.app.Dialog

class OkayDialogImpl : OkayDialogInterface {

    //------ 基础工程类 ------

    override fun showReceiveWebViewDialog(info: WebViewDialogInfo) {
        // Builds a RemindDialog.ReceiveWebViewDialog from the info and shows it.
        RemindDialog.ReceiveWebViewDialog(info).show()
    }

    /**
     * 公用的富文本 弹窗
     */
    override fun showRichText2ButtonDialog(info: RichText2ButtonDialogInfo) {
        // Builds a RemindDialog.CommonRichTextDialog from the info and shows it.
        RemindDialog.CommonRichTextDialog(info).show()
    }

    override fun showAgreementDialog(activity: Activity, cancle: Boolean, title: String, content: String, left: String, right: String, leftOptionColor: Int?, rightOptionColor: Int?, onLeftClick: ((dialog: Dialog) -> Unit)?, onRightClick: ((dialog: Dialog) -> Unit)?) {
        // The arguments are forwarded in the same order they are received, so the interface and
        // AgreementDialog signatures must stay aligned.
        RemindDialog.AgreementDialog(activity, cancle, title, content, left, right, leftOptionColor, rightOptionColor, onLeftClick, onRightClick).show()
    }

    override fun showIfNeededWebViewDialog(info: IfNeededWebViewDialogInfo) {
        RemindDialog.IfNeededWebViewDialog(info).show()
    }


    override fun showContentDoubleButtonDialog(info: OkayDoubleButtonDialogInfo) {
        // Takes the same info type as showDoubleButtonDialog but builds ContentTwnBtnDialog and
        // discards the result.
        RemindDialog.ContentTwnBtnDialog(info).show()
    }

    override fun showNotitleSingleButtonDialog(info: OkaySingleButtonDialogInfo) {
        // Shares OkaySingleButtonDialogInfo with showSingleButtonDialog; this one builds the
        // no-title variant.
        RemindDialog.NoTitleSingleBtnDialog(info).show()
    }

    override fun showSingleButtonDialog(info: OkaySingleButtonDialogInfo) {
        // Builds the titled single-button variant from the same info type.
        RemindDialog.TitleSingleBtnDialog(info).show()
    }

    override fun showDoubleButtonDialog(info: OkayDoubleButtonDialogInfo): Dialog {
        // Returns the Dialog so callers can dismiss it later; no other method here gives the
        // dialog back.
        return RemindDialog.TitleTwnBtnDialog(info).show()
    }

    override fun showForceUpdateDialog(info: OkayForceUpdateDialogInfo) {
        // Builds a RemindDialog.ForceUpdateDialog from the info and shows it.
        RemindDialog.ForceUpdateDialog(info).show()
    }

    override fun showTackDialog(info: TackAuthDialogInfo) {
        // Builds a RemindDialog.TackDialog from a TackAuthDialogInfo and shows it.
        RemindDialog.TackDialog(info).show()

    }

    override fun showEditDialog(info: OkayEditDialogInfo) {
        // Builds a RemindDialog.EditDialog from the info and shows it.
        RemindDialog.EditDialog(info).show()
    }

    override fun showCouponCollectionDialog(info: CouponCollectionDialogInfo) {
        // Passes the CouponCollectionDialogInfo, with its coupon texts and callbacks, to
        // RemindDialog.CouponCollectionDialog.
        RemindDialog.CouponCollectionDialog(info).show()
    }
}
