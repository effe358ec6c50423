/*
 * Defines the contract for the cancellation SMS check: the view reacts when a code is sent and
 * when verification succeeds, and the presenter sends and verifies the codes.
 */
package com.lorvavik.jx.libmiddle.activity

import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpPresenter
import com.lorvavik.jx.libmiddle.common.mvp.IBaseMvpView

interface VerifyCodeContact {
    interface View : IBaseMvpView<Presenter> {
        fun getVerifyCodeHandleView() //获取验证码 动画
        fun verifyCodeSuccess() //验证 成功的回调

        fun closeActivity()

    }

    abstract class Presenter : BaseMvpPresenter() {

        abstract fun getCancleVerifyCode(phone:String) //获取短信
        abstract fun checkIsCancleVerify(phone: String, code: String) //验证验证码
    }
}
