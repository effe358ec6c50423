/*
 * Declares the shared dialog entry points. Each one takes a single info object, except
 * showAgreementDialog, which takes the activity, texts, colours and callbacks as separate
 * parameters. Only showDoubleButtonDialog returns the Dialog it shows.
 */
package com.lorvavik.phone.app.lib.common.dialog

import android.app.Activity
import android.app.Dialog

interface OkayDialogInterface {

    /**
     * 单按钮通用弹窗
     */
    fun showSingleButtonDialog(info: OkaySingleButtonDialogInfo)

    /**
     * 无title 单按钮通用弹窗
     */
    fun showNotitleSingleButtonDialog(info: OkaySingleButtonDialogInfo)

    /**
     * 双按钮通用弹窗
     */
    fun showDoubleButtonDialog(info: OkayDoubleButtonDialogInfo): Dialog

    /**
     * Takes a RichText2ButtonDialogInfo and returns nothing, so callers cannot keep a reference to
     * the Dialog.
     */
    fun showRichText2ButtonDialog(info: RichText2ButtonDialogInfo)

    /**
     * Takes the same info type as showDoubleButtonDialog but returns Unit instead of the Dialog.
     */
    fun showContentDoubleButtonDialog(info: OkayDoubleButtonDialogInfo)

    /**
     * 强更弹窗
     */
    fun showForceUpdateDialog(info: OkayForceUpdateDialogInfo)

    fun showReceiveWebViewDialog(info: WebViewDialogInfo)

    /**
     * Takes IfNeededWebViewDialogInfo rather than WebViewDialogInfo, and returns nothing.
     */
    fun showIfNeededWebViewDialog(info: IfNeededWebViewDialogInfo)

    /**
     * tack授权
     */
    fun showTackDialog(info: TackAuthDialogInfo)

    /**
     * 输入框按钮通用弹窗
     */
    fun showEditDialog(info: OkayEditDialogInfo)

    /**
     * 领取优惠券弹窗
     */
    fun showCouponCollectionDialog(info: CouponCollectionDialogInfo)

    /**
     * 协议弹窗
     */
    fun showAgreementDialog(
        activity: Activity,
        cancle: Boolean,
        title: String,
        content: String,
        left: String,
        right: String,
        leftOptionColor: Int?,
        rightOptionColor: Int?,
        onLeftClick: ((Dialog) -> Unit)? = null,
        onRightClick: ((Dialog) -> Unit)? = null,
    )
}
