/*
 * Requests and checks verification codes for a phone through the AccountManager singleton, and
 * turns each reply into a view call or a toast. Construction registers this presenter with the
 * view and then creates its model. getCancleVerifyCode asks for a code; checkIsCancleVerify
 * submits the phone and the entered code. Both pass 1 as the third argument and cast the untyped
 * callback payload to a concrete response class. Error codes are shown to the user as toasts built
 * from the server's emsg by EmsgSpilit.StringSplit.
 */
package com.lorvavik.jx.libmiddle.activity.presenter

import android.content.Context

import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog
import com.lorvavik.jx.core.widget.dialog.ToastUtils
import com.lorvavik.jx.libmiddle.R
import com.lorvavik.jx.libmiddle.account.AccountManager
import com.lorvavik.jx.libmiddle.activity.VerifyCodeContact
import com.lorvavik.jx.libmiddle.activity.model.VerifyCodeModel
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse
import com.lorvavik.jx.libmiddle.common.entity.AccountCancleValueResponse
import com.lorvavik.jx.libmiddle.common.entity.VerifyNumResponse
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener
import com.lorvavik.jx.libmiddle.common.utils.EmsgSpilit

class VerifyCodePresenter(var mContext: Context, var mView: VerifyCodeContact.View) :
    VerifyCodeContact.Presenter() {
    private var verifyCodeModel: VerifyCodeModel
    init {
        // The view receives this presenter here, before the model field below is assigned.
        mView.setPresenter(this)
        verifyCodeModel = VerifyCodeModel()
    }

    override fun checkIsCancleVerify(
        phone: String,
        code: String
    ) {
        AccountManager.getInstance().checkIsCancleVerify(
            phone,
            code,
            1,
            object :
                HttpCallListener<Any?> {
                override fun onSuccess(o: Any?) {
                    // The payload must be an AccountCancleValueResponse, and it is read only
                    // through its OkayBaseResponse meta.
                    val response: OkayBaseResponse = o as AccountCancleValueResponse
                    // A nonzero ecode shows the split server message and the view is not told
                    // anything; only ecode 0 reaches verifyCodeSuccess.
                    if (response.meta.ecode != 0) {
                        ToastUtils.showMessage(
                            mContext,
                            EmsgSpilit.StringSplit(
                                response.meta.emsg
                            )
                        )
                    } else {
                        mView?.verifyCodeSuccess()
                    }
                }

                override fun onFailure(o: Any?) {
                }
            })
    }

    override fun getCancleVerifyCode(phone: String) {
        AccountManager.getInstance().getCancleVerifyCode(
            phone,
            1,
            object :
                HttpCallListener<Any?> {
                override fun onSuccess(o: Any?) {
                    val response = o as VerifyNumResponse
                    if (response != null && response.meta != null) {
                        // Ecodes 0 and 40014 take the same path: the view is told to update its
                        // code-request state and the code_ok string is shown. Any other ecode, for
                        // example 1, shows the server message instead.
                        when (response.meta.ecode) {
                            0 -> {
                                val data: VerifyNumResponse.DataEntity = response.data
                                mView!!.getVerifyCodeHandleView()
                                ToastUtils.showMessage(
                                    mContext,
                                    mContext.resources.getString(R.string.code_ok)
                                )
                            }
                            40014 -> {
                                mView!!.getVerifyCodeHandleView()
                                ToastUtils.showMessage(
                                    mContext,
                                    mContext.resources.getString(R.string.code_ok)
                                )
                            }
                            else -> ToastUtils.showMessage(
                                mContext,
                                EmsgSpilit.StringSplit(
                                    response.meta.emsg
                                )
                            )
                        }
                    }
                }

                override fun onFailure(o: Any?) {
                    // A transport failure only dismisses the OkayLoadingDialog singleton; no toast
                    // is shown and the view is not called.
                    OkayLoadingDialog.getInstance().dismiss()
                }
            })
    }

    override fun cancleCall() {

    }
}
